/*
 * Shows a two-page tabbed screen of bookmarks and browsing history, plus one native ad whose
 * network is picked from the first entry of the ad configuration list held by Splace_Activity.
 * initLayout sets the content view and starts the ad request. initViews wires the title bar,
 * builds matching title and fragment arrays and hands them to TabPagerAdapter, from which
 * TabLayout takes its tab labels. Admob ads are bound to a TemplateView inside a card that is made
 * visible when an ad arrives. Facebook banner ads are built into a container by populateNativeAd
 * once the listener reports that this screen's ad has loaded.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import android.annotation.SuppressLint;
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

import app.bookmark.BookmarkFragment;
import app.bookmark.HistoryFragment;
import app.config.ads.local.helper.AdConfigConstants;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAndHistoryActivity extends DefaultBaseActivity implements View.OnClickListener{
    
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public Fragment[] fragments = new Fragment[2];
    public String[] titles = new String[2];
    public CardView admobCardView;

    public NativeBannerAd nativeBannerAd;
    public LinearLayout adView;
    public NativeAdLayout adContainer;
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_bookmark_and_history);
        admobCardView = findViewById(R.id.card_admobsmallnative);

        // The null and size checks guard get(0). With a missing or empty config list, or a
        // check_ad value other than "admob" or "fb", no ad is requested and the ad views keep
        // their state from the layout.
        if (Splace_Activity.adConfigs!=null && Splace_Activity.adConfigs.size()>0){
            if (Splace_Activity.adConfigs.get(0).check_ad.equals("admob")) {
                loadAdmobNativeAd();
            } else if (Splace_Activity.adConfigs.get(0).check_ad.equals("fb")) {
                loadFacebookNativeAd();
            }
        }
    }

    public   void loadAdmobNativeAd()
    {
        try {
            // Nothing is requested when admob is switched off in AdConfigConstants. Otherwise the
            // SDK is initialized with the app id before the loader for the native unit id is
            // built.
            if (AdConfigConstants.admobEnabled) {
                MobileAds.initialize(this, AdConfigConstants.admobAppId);
                String adUnitId = AdConfigConstants.admobNativeId;
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // Runs for each loaded ad: it reveals the card, applies a default-styled
                        // template and binds the ad to it.
                        admobCardView.setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles = new NativeTemplateStyle();
                        TemplateView template = findViewById(R.id.admobsmallnative);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                    }
                };
                // Build the native ad loader for the configured ad unit
                new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(loadedListener).build().loadAd(new AdRequest.Builder().build());


            }
        }catch (Exception e){

        }
    }

    public   void loadFacebookNativeAd()
    {
        // The placement id comes from fbnative_banner3 of the first config, so callers must
        // already have checked that the list is non-empty, as initLayout does. The instance is
        // kept in the field so that onAdLoaded can compare it with the ad it receives.
        nativeBannerAd = new NativeBannerAd(this, Splace_Activity.adConfigs.get(0).fbnative_banner3);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Only show the ad that this screen requested
                    return;
                }
                populateNativeAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous; the ad view is only built later, from onAdLoaded.
        nativeBannerAd.loadAd();
    }
    public final void populateNativeAd(NativeBannerAd nativeBannerAd) {
        // Drops any earlier view binding of this ad before registerViewForInteraction binds the
        // newly inflated view at the end of this method.
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        adContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, adContainer, false);
        adContainer.addView(adView);

        // Add the AdOptions view
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is tied to this ad and container. Clearing the holder first and
        // inserting at index 0 leaves exactly one options view in it.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, adContainer);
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
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when the
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action button take clicks; the icon is passed separately as
        // the ad's icon view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }
    @Override
    @SuppressLint("WrongConstant")
    public void initViews() {
        initTitleBar();
        titleBackButton.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.bookmark_history));

        titleAction.setVisibility(View.GONE);

        fragments = new Fragment[2];
        titles = new String[2];

        // Titles and fragments share indexes: index 0 is the video sites (bookmark) page and index
        // 1 the history page. Both arrays must stay the same length, because the adapter takes its
        // count from titles but indexes fragments.
        titles[0] = getResources().getString(R.string.videoSites);
        titles[1] = getResources().getString(R.string.history);
        fragments[0] = new BookmarkFragment();
        fragments[1] = new HistoryFragment();

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        // A limit of 2 with only two pages keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        // Creates one tab per adapter page, labelled with the upper-cased page titles. Fill
        // gravity and fixed mode then split the width evenly between the two tabs.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onPostInit() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back button is registered with this listener, so this is the only case.
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Serves the given arrays by position. FragmentPagerAdapter keeps created fragments in the
     * manager, so getItem is called for a position only when no fragment for it exists yet.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public String[] pageTitles;
        public Fragment[] pageFragments;


        public TabPagerAdapter(FragmentManager fm, String[] pageTitles, Fragment[] pageFragments) {
            super(fm);
            this.pageTitles = pageTitles;
            this.pageFragments = pageFragments;
        }

        @Override
        public int getCount() {
            // The count comes from titles, so a titles array longer than fragments would send
            // getItem out of range.
            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range for titles, but any position past the fragments
            // array would still fail in getItem.
            return pageTitles[position % pageTitles.length].toUpperCase();
        }
    }

    /**
     * pageId is a page index, 0 for bookmarks and 1 for history. It must be called after initViews
     * has set viewPager.
     */
    public void selectTab(int pageId){
        viewPager.setCurrentItem(pageId);
    }
}
