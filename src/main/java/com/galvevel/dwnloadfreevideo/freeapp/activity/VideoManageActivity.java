/*
 * Hosts a two-tab screen: tab 0 shows saved videos and tab 1 shows downloads in progress, with the
 * starting tab taken from the "CURREUNT_ITEM" intent extra. initLayout picks an AdMob or Facebook
 * native ad from the first entry of Splace_Activity.adConfigs. initViews then builds the pager and
 * may jump to the video tab and play a finished download passed as "ENTRY". onNewIntent repeats
 * that choice for an intent delivered to the running screen. DownloadService is bound in onResume
 * and unbound in onPause. Its binder fills downloadService, which the hosted fragments can read
 * through getDownloadService.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.base.DefaultBaseActivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.tabs.TabLayout;
import com.stay4it.downloader.core.DownloadService;

import app.config.ads.local.helper.AdConfigConstants;
import app.bookmark.DownloadManageFragment;
import app.bookmark.VideoFolderFragment;
import app.util.Logger;
import video.download.DownloadFileStore;
import video.download.manager.DownloadManager;
import video.download.entity.DownloadEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The base class calls initLayout before initViews, so the ad containers and content view exist
 * before the pager is set up.
 */
public class VideoManageActivity extends DefaultBaseActivity implements View.OnClickListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Null until onServiceConnected first runs, so callers of getDownloadService must allow for
     * null.
     */
    public DownloadService downloadService;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts the binder to DownloadService.DownloadBinder, so binding only works with a
            // service that returns that binder type.
            downloadService = ((DownloadService.DownloadBinder) service).service;
            Logger.log("service===" + service.toString());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * The tab index to show: 0 is the video list, 1 is the downloads tab; onNewIntent also treats
     * 2 specially.
     */
    public int currentItem = 0;
    public Fragment[] fragments = new Fragment[2];
    public String[] tabTitles = new String[2];
    /**
     * Refilled from DownloadManager each time a tab jump is decided; it is not kept up to date
     * between those points.
     */
    public List<DownloadEntry> downloadEntries;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;
    public CardView admobCard;

    /**
     * Fills the Facebook container with a newly inflated banner layout built from the loaded ad's
     * text fields, then registers it for clicks. It must run only after the ad has loaded, since
     * it reads the ad's metadata.
     */
    public final void showNativeBannerAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is tied to this ad and layout; clearing the container first keeps
        // only one of these views at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are clickable; the icon view is passed
        // separately as the ad's icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    public void setCurrentTab(int index){
        viewPager.setCurrentItem(index);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_video_manage);
        // With no extra the default is 0, so the screen opens on the video list.
        currentItem = getIntent().getIntExtra("CURREUNT_ITEM", 0);
        admobCard=findViewById(R.id.card_admobsmallnative);


        // Only the first config entry decides the ad network; an empty or null list, or any other
        // check_ad value, shows no ad.
        if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
            if (Splace_Activity.adConfigs.get(0).check_ad.equals("admob")) {
                loadAdmobNativeAd();
            } else if (Splace_Activity.adConfigs.get(0).check_ad.equals("fb")) {
                loadFacebookBannerAd();
            }
        }
    }

    @Override
    public void initViews() {

        Logger.log("Vitime1===" + System.currentTimeMillis());
        // Must run before the title views are used below, because it is what assigns
        // titleBackButton, titleText and titleAction.
        initTitleBar();

        titleBackButton.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.video_manage));
        titleAction.setVisibility(View.GONE);
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        fragments = new Fragment[2];
        tabTitles = new String[2];
        // Title and fragment arrays must line up by index: 0 pairs "my videos" with
        // VideoFolderFragment, 1 pairs "downloading" with DownloadManageFragment.
        tabTitles = new String[]{
                getResources().getString(R.string.myvideos), getResources().getString(R.string.downloading)};
        fragments[0] = new VideoFolderFragment();
        fragments[1] = new DownloadManageFragment();

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),tabTitles, fragments));
        // With two pages, a limit of 1 keeps both fragments alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Opening on the downloads tab with no active downloads first sends the pager to tab 0,
        // and plays the "ENTRY" file if that download is completed.
        if (currentItem == 1) {
            downloadEntries = DownloadManager.getInstance(context).getActiveEntries();

            if (downloadEntries == null || downloadEntries.size() <= 0) {
                viewPager.setCurrentItem(0);

                DownloadEntry entry = (DownloadEntry) getIntent().getSerializableExtra("ENTRY");
                if (entry != null) {
                    if (entry.state == DownloadEntry.DownloadState.completed) {
                        File file = DownloadFileStore.getInstance().getFile(entry.fileName);

                        // The pager was just set to tab 0, so the finished file plays.
                        if (viewPager.getCurrentItem() == 0) {
                            Intent intent = new Intent(activity, VideoLocalPlayActivity.class);
                            intent.putExtra("URL", file.getAbsolutePath());
                            startActivity(intent);
                        }
                    }
                }

                Logger.log("Vitime2===" + System.currentTimeMillis());
            }
        }
        // Runs on every path, so the pager ends on currentItem even after the jump to tab 0 above.
        viewPager.setCurrentItem(currentItem);
        DownloadEntry entry = (DownloadEntry) getIntent().getSerializableExtra("ENTRY");
        Logger.log("Vitime2===" + System.currentTimeMillis());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 returns the user to the downloads tab, index 1.
        if (requestCode == 3) {
            setCurrentTab(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back button is handled; finish goes through the base class's exit
        // animation.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }




    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        currentItem = intent.getIntExtra("CURREUNT_ITEM", 0);
        // This branch runs only for the value 2; the player block plays a finished file once the
        // pager is on tab 0, and the return skips setCurrentTab.
        if (currentItem == 2) {
            downloadEntries = DownloadManager.getInstance(context).getActiveEntries();

            if (downloadEntries == null || downloadEntries.size() <= 0) {
                viewPager.setCurrentItem(0);

                DownloadEntry entry = (DownloadEntry) intent.getSerializableExtra("ENTRY");
                if (entry != null) {
                    if (entry.state == DownloadEntry.DownloadState.completed) {
                        File file = DownloadFileStore.getInstance().getFile(entry.fileName);

                        if (viewPager.getCurrentItem() == 0) {
                            Intent intent1 = new Intent(activity, VideoLocalPlayActivity.class);
                            intent1.putExtra("URL", file.getAbsolutePath());
                            startActivity(intent1);
                        }
                        return;
                    }
                }

            }
        }
        // Reached for any value other than 2, and for 2 when downloads are still active or there
        // is no completed entry.
        setCurrentTab(currentItem);
        DownloadEntry entry = (DownloadEntry) intent.getSerializableExtra("ENTRY");


    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbinds only once a connection has delivered the service, which pairs this with the bind
        // made in onResume.
        if (downloadService != null) {
            context.unbindService(serviceConnection);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //启动服务
        Intent intent = new Intent(context, DownloadService.class);
        // Binds on every resume; BIND_AUTO_CREATE starts the service if it is not running.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Pager adapter: getCount() is the page count, getItem(pos) is the page fragment, and
     * getPageTitle(position) is the upper-cased tab title.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public String[] titles;
        public Fragment[] fragments;

        public TabPagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // The page count comes from the titles, so fragments needs at least as many entries or
            // getItem will index past its end.
            return titles.length;
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments[pos];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With two titles, positions 0 and 1 map to themselves; the modulo only matters for
            // positions at or past the title count.
            return titles[position % titles.length].toUpperCase();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public DownloadService getDownloadService() {
        return downloadService;
    }
    public void loadAdmobNativeAd() {
        try {
            // When AdMob is disabled in the config, nothing loads and the card stays as the layout
            // left it.
            if (AdConfigConstants.admobEnabled) {

                // Initialises the ads SDK on every call, before the loader is built.
                MobileAds.initialize(this, AdConfigConstants.admobAppId);
                String adUnitId = AdConfigConstants.admobNativeId;
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                        // The card is made visible only here, so it appears only when a native ad
                        // actually arrives.
                        admobCard.setVisibility(View.VISIBLE);

                        NativeTemplateStyle styles = new NativeTemplateStyle();
                        TemplateView template = findViewById(R.id.admobsmallnative);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                    }
                };
                // Native ad loader built for the configured ad unit
                new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(listener).build().loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {

        }
    }

    public void loadFacebookBannerAd() {
        // Uses the first config entry's placement id; initLayout only calls this after checking
        // that the list is non-empty.
        nativeBannerAd = new NativeBannerAd(this, Splace_Activity.adConfigs.get(0).fbnative_banner2);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                showNativeBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();

    }
}
