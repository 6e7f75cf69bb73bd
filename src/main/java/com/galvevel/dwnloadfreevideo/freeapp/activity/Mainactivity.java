/*
 * Runs the app's home screen. It shows a consent dialog, sets the main layout, and wires buttons
 * that open browsing, saved videos, bookmarks, tips, settings and sharing. It also loads
 * interstitial and native ads from one of two ad networks, picked by the first entry of
 * Splace_Activity.adConfigs. initContext, initLayout, initViews and onPostInit override hooks of
 * DefaultBaseActivity. initViews looks up views from the layout that initLayout sets, so
 * initLayout has to run first. Most buttons first show a loaded interstitial and record in
 * fbAdSlot or admobAdSlot which button asked; otherwise they check a storage permission and start
 * the target screen. A missing permission is requested under code 0 (write, for SearchActivity) or
 * code 1 (read, for VideoManageActivity), and onRequestPermissionsResult finishes the navigation,
 * using pendingUrl for code 0.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.base.DefaultBaseActivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.android.volley.Cache;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import app.config.AppConfig;
import app.config.ads.local.helper.AdConfigConstants;
import app.listeners.MainAdmobListener;
import app.listeners.MainInterstitialCloseListener;
import app.listeners.MainInterstitialListener;
import app.listeners.MainNativeAdListener;
import app.config.prefs.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One activity acts as the click listener for every button that initViews registers, so onClick
 * tells them apart by view id. The activity field used throughout as the context is inherited,
 * since this class does not declare it.
 */
public class Mainactivity extends DefaultBaseActivity implements View.OnClickListener {
    /**
     * Created and loaded in initLayout only when the first ad config says "fb". It stays null
     * otherwise, which is why every fb branch of onClick checks it for null before calling
     * isAdLoaded.
     */
    public InterstitialAd fbInterstitialAd;// Interstitial ad instance
    /**
     * Created in initLayout when the first ad config says "admob", whether or not
     * AdConfigConstants.admobEnabled is set. onClick calls isLoaded on it only inside the
     * admobEnabled branch, and there without a null check, so that branch relies on initLayout
     * having built it.
     */
    public com.google.android.gms.ads.InterstitialAd admobInterstitialAd; // Interstitial ad instance
    /**
     * Requested in initLayout under the same "fb" condition as the Facebook interstitial.
     * populateNativeAdView binds a loaded instance into the layout.
     */
    public NativeAd nativeAd;
    /**
     * Set by populateNativeAdView to the native_ad_container view, which receives both the
     * inflated ad unit and the AdChoices view.
     */
    public LinearLayout nativeAdContainer; // Ad Container Layout
    /**
     * Root of the inflated fb_ad_unit layout. It is the view handed to registerViewForInteraction,
     * so impressions and clicks are tracked against it.
     */
    public LinearLayout nativeAdView; // Ad View
    public CardView admobNativeCard;
    /**
     * Button codes written just before an interstitial is shown, so code holding this activity can
     * tell which button triggered it. The codes are 1 btn_bookmarks, 2 btn_browseDailyMotion, 3
     * btn_browseInstagram, 4 btn_browseTwitter, 5 btn_browseVimeo, 6 btn_browsefb, 7 btn_myvidoes,
     * 8 btn_search and 9 btn_use_tips. fbAdSlot is written only on the fb path and admobAdSlot
     * only on the admob path.
     */
    public int fbAdSlot, admobAdSlot;
    /**
     * The address the search screen opens with once a storage request under code 0 is granted.
     */
    public String pendingUrl;
    /**
     * Address field. Its editor action listener, set in initViews, reads the typed text and opens
     * SearchActivity with it, or stores it in pendingUrl while storage permission is requested.
     */
    public EditText searchEditText;


    /**
     * unregisterView runs first so any earlier binding of this ad object is released before the
     * new registration at the end. Each call inflates and appends another fb_ad_unit to the
     * container rather than replacing the old one.
     */
    public final void populateNativeAdView(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(Mainactivity.this);
        // With attachToRoot false, inflate returns the ad unit's own root, which is why the cast
        // to LinearLayout holds; addView on the next line then attaches it.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        // This is the same id as the container, so the AdChoices view is inserted at index 0 of
        // the container, ahead of the ad unit added just above.
        LinearLayout adChoicesContainer = findViewById(R.id.native_ad_container);
        AdChoicesView adChoicesView = new AdChoicesView(Mainactivity.this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // These lookups go through the activity's view tree, so they find the ad unit's children
        // only because addView has already attached the unit. Moved above that call, they would
        // return null.
        AdIconView nativeAdIcon = findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());//native_ad_title
        nativeAdBody.setText(nativeAd.getAdBodyText());//native_ad_body
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());//native_ad_social_context
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action. Its text is set either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are passed as clickable views. The body,
        // social context and sponsored label are display-only.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Registers the whole unit with its media and icon views, so the SDK renders the media and
        // icon and counts the impression on nativeAdView.
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void initLayout() {
        // The notice is built and shown before setContentView. setCancelable(false) blocks back
        // presses and outside taps, so the user has to pick a button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Due to legal restrictions,videos on YouTube CANNOT be downloaded.\n\n Please freeapp from OTHER websites.");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Accept",
                new DialogInterface.OnClickListener() {
                    // Nothing to do here: the dialog dismisses itself after a button press, and
                    // the home screen stays as it is.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        builder.setNegativeButton(
                "Decline",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity finishes this activity and the ones below it in the task
                        // that share its affinity, which closes the app screens rather than just
                        // the dialog.
                        Mainactivity.this.finishAffinity();

                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
        // Called right after show(), so the dialog sits over this layout. Every findViewById from
        // here on, including those in initViews, depends on activity_main.
        setContentView(R.layout.activity_main);
        admobNativeCard = findViewById(R.id.card_admobmediumnative);

        // Only the first ad config entry is consulted. A null or empty list skips all ad setup,
        // and a check_ad value other than "admob" or "fb" loads nothing either. The URL patterns
        // at the end are added in every case.
        if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
            if (Splace_Activity.adConfigs.get(0).check_ad.equals("admob")) {
                try {
                    // With admobEnabled false, only the native loader is skipped. The interstitial
                    // in the next try block is still created and loaded.
                    if (AdConfigConstants.admobEnabled) {
                        // Admob initialization
                        MobileAds.initialize(this, AdConfigConstants.admobAppId);

                        // Native ad loader
                        String nativeAdUnitId = AdConfigConstants.admobNativeId;
                        // Any exception in the native loader setup is swallowed by the outer
                        // catch. The interstitial setup below is in its own try, so it still runs.
                        MainAdmobListener admobListener = new MainAdmobListener(Mainactivity.this);
                        // Loading is asynchronous. The unified native ad arrives later through
                        // MainAdmobListener, which holds this activity and can therefore reach
                        // admobNativeCard.
                        new AdLoader.Builder(this, nativeAdUnitId).forUnifiedNativeAd(admobListener).build().loadAd(new AdRequest.Builder().build());
                    }
                } catch (Exception e) {
                }
                // The ad unit id and listener have to be set before loadAdmobInterstitial builds
                // and sends the request. This try is separate, so a failure in the native setup
                // above does not stop it.
                try {
                    // Admob ads
                    admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this.getApplicationContext());
                    admobInterstitialAd.setAdUnitId(AdConfigConstants.admobInterstitialId); // interstitial ad unit id
                    // The listener is built with this activity, whose public fields, such as
                    // admobAdSlot, it can read once the ad closes.
                    admobInterstitialAd.setAdListener(new MainInterstitialCloseListener(Mainactivity.this));
                    loadAdmobInterstitial();
                } catch (Exception e) {
                }

            } else if (Splace_Activity.adConfigs.get(0).check_ad.equals("fb")) {
                // FB ads code
                nativeAd = new com.facebook.ads.NativeAd(Mainactivity.this, Splace_Activity.adConfigs.get(0).fbnative2);
                // The listener receives this activity, so populateNativeAdView can be called on it
                // once the ad has loaded.
                nativeAd.setAdListener(new MainNativeAdListener(Mainactivity.this));
                // Request an ad
                nativeAd.loadAd();

                // Created outside the try, so fbInterstitialAd is non-null on this path even if
                // setting the listener or loading it throws.
                fbInterstitialAd = new InterstitialAd(Mainactivity.this, Splace_Activity.adConfigs.get(0).fbinter4);

                // Set a listener to get notified on changes or when the user interact with the ad.
                try {
                    fbInterstitialAd.setAdListener(new MainInterstitialListener(Mainactivity.this));
                    // load the ad
                    fbInterstitialAd.loadAd();
                } catch (Exception e) {
                }
            }
        }
        // Appends URL regexes to the shared AppConfig.pendingUrls list. Most match a host plus a
        // path fragment. Each call of initLayout appends the same eleven entries again, since
        // nothing here clears or checks the list first.
        AppConfig.pendingUrls.add(".*//vssauth.waqu\\.com/.*/normal\\.mp4.*");
        AppConfig.pendingUrls.add(".*365yg.com.*/video/[a-z]/.*");
        AppConfig.pendingUrls.add(".*hotsoon\\.snssdk\\.com/hotsoon/item/video.*");
        AppConfig.pendingUrls.add(".*music.qqvideo.tc\\.qq\\.com/.*\\.mp4.*");
        AppConfig.pendingUrls.add(".*v7\\.pstatp.com.*/origin/.*");
        AppConfig.pendingUrls.add(".*pstatp.com.*/video/.*");
        AppConfig.pendingUrls.add(".*googlevideo.com.*");
        AppConfig.pendingUrls.add(".*//video.weibo.com/media/.*");
        AppConfig.pendingUrls.add(".*tumblr.com/video_file/.*");
        AppConfig.pendingUrls.add(".*//baobab.kaiyanapp.com.*vid=.*");
        AppConfig.pendingUrls.add("^((?!vmind\\.qqvideo|btrace\\.video|www\\.facebook\\.com|data\\.video\\.qiyi\\.com).)*(\\.mp4|\\.3gp|\\.swf|\\.flv)(?!\\?vframe|%3F|%22%2C|v=).*$");

    }


    @Override
    public void initViews() {

        int SDK_INT = Build.VERSION.SDK_INT;


        // Set up the network to use HttpURLConnection as the HTTP client.
        Network network = new BasicNetwork(new HurlStack());
        // Instantiate the cache
        Cache cache = new DiskBasedCache(new File(getCacheDir(), "volley"));
        ResponseDelivery delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
        // Volley queue with a disk cache in the app cache directory under "volley", an
        // HttpURLConnection-based network and 4 network dispatcher threads. Responses are
        // delivered on the main looper. start() launches the cache and network threads. The queue
        // is kept only in this local variable.
        RequestQueue requestQueue = new RequestQueue(cache, network, 4, delivery);
        requestQueue.start();

        // Each id registered here has a branch in onClick. img_setting and btn_share are handled
        // there without ads or permission checks.
        findViewById(R.id.btn_use_tips).setOnClickListener(this);
        findViewById(R.id.btn_myvidoes).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.img_setting).setOnClickListener(this);
        findViewById(R.id.btn_bookmarks).setOnClickListener(this);
        findViewById(R.id.btn_browseVimeo).setOnClickListener(this);
        findViewById(R.id.btn_browsefb).setOnClickListener(this);
        findViewById(R.id.btn_browseDailyMotion).setOnClickListener(this);
        findViewById(R.id.btn_browseTwitter).setOnClickListener(this);
        findViewById(R.id.btn_browseInstagram).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        searchEditText = findViewById(R.id.edittext);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action id reported for a hardware Enter key, so Enter, Search
                // and Go all submit. Any other action returns false and keeps the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO) {
                    // Write permission is required before SearchActivity opens. On a grant, case 0
                    // of onRequestPermissionsResult opens it with the text saved in pendingUrl.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        pendingUrl = searchEditText.getText().toString();
                        ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        // Returning false after the permission request leaves the key event
                        // unconsumed. The typed text is kept and searched once the user grants.
                        return false;
                    }
                   // The text is passed exactly as typed, including an empty string. No ad is
                   // shown on this path, unlike the buttons.
                   String searchUrl = searchEditText.getText().toString();
                    Intent intent = new Intent(activity, SearchActivity.class);
                    intent.putExtra("URL", searchUrl);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        // Settings come from the SettingsStore instance for this activity. ISCOMMITER below reads
        // as false when the key is absent.
        SettingsStore realtimeSettings = SettingsStore.getInstance(activity);

        boolean ISCOMMITER = realtimeSettings.prefs.getBoolean("ISCOMMITER",false);

        // set layout mode for keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Plain default back handling. onKeyDown also routes the back key here.
     */
    @Override
    public void onBackPressed() {


        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        // Nine buttons share one pattern. If a loaded interstitial exists for the configured
        // network, it is shown, its slot code is recorded, and this method starts nothing else.
        // Otherwise the permission is checked and the target screen opens directly.
        int i = v.getId();
        if (i == R.id.btn_myvidoes) {
            // Opens VideoManageActivity, which needs read permission; a missing permission is
            // requested under code 1.
            if(Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size()>0){
                if(Splace_Activity.adConfigs.get(0).check_ad.equals("admob")){
                    // Written before the admobEnabled check, so slot 7 is recorded even when the
                    // interstitial is not shown.
                    admobAdSlot = 7;
                    if(AdConfigConstants.admobEnabled){
                        if (admobInterstitialAd.isLoaded()) {
                            admobInterstitialAd.show();
                        } else {
                            // Requesting and returning means the screen opens only later, from
                            // case 1 of onRequestPermissionsResult. pendingUrl is not needed
                            // there, because case 1 always opens item 0.
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                return;
                            }
                            Intent intent3 = new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.VideoManageActivity.class);
                            // Key CURREUNT_ITEM with 0 matches the extra that case 1 of
                            // onRequestPermissionsResult sends, so both routes open the same item.
                            intent3.putExtra("CURREUNT_ITEM",0);
                            startActivity(intent3);
                        }
                    }else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            return;
                        }
                        Intent intent3 = new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.VideoManageActivity.class);
                        intent3.putExtra("CURREUNT_ITEM",0);
                        startActivity(intent3);
                    }
                }else if(Splace_Activity.adConfigs.get(0).check_ad.equals("fb")){
                    fbAdSlot = 7;
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                    } else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            return;
                        }

                        Intent intent3 = new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.VideoManageActivity.class);
                        intent3.putExtra("CURREUNT_ITEM",0);
                        startActivity(intent3);
                    }
                }
            }else {
                // No ad config at all: no slot is recorded, and only the read permission check and
                // the screen start remain.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    return;
                }
                Intent intent3 = new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.VideoManageActivity.class);
                intent3.putExtra("CURREUNT_ITEM",0);
                startActivity(intent3);
            }
        } else if (i == R.id.btn_use_tips) {
            // The tips screen needs no permission, so every branch either shows the interstitial
            // or starts UserTipsActivity. The slot code is 9.
            if(Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size()>0){
                if(Splace_Activity.adConfigs.get(0).check_ad.equals("admob")){
                    admobAdSlot = 9;
                    if(AdConfigConstants.admobEnabled){
                        if (admobInterstitialAd.isLoaded()) {
                            admobInterstitialAd.show();
                        } else {
                            startActivity(new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.UserTipsActivity.class));
                        }
                    }else {
                        startActivity(new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.UserTipsActivity.class));
                    }
                }else if(Splace_Activity.adConfigs.get(0).check_ad.equals("fb")){
                    fbAdSlot = 9;
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                    } else {
                        startActivity(new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.UserTipsActivity.class));
                    }
                }
            }else {
                startActivity(new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.UserTipsActivity.class));
            }
        } else if (i == R.id.btn_bookmarks) {
            // Bookmarks follow the tips pattern with slot code 1 and no permission check.
            if(Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size()>0){
                if(Splace_Activity.adConfigs.get(0).check_ad.equals("admob")){
                    admobAdSlot = 1;
                    if(AdConfigConstants.admobEnabled){
                        if (admobInterstitialAd.isLoaded()) {
                            admobInterstitialAd.show();
                        } else {
                            startActivity(new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.BookmarkAndHistoryActivity.class));
                        }
                    }else {
                        startActivity(new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.BookmarkAndHistoryActivity.class));
                    }
                }else if(Splace_Activity.adConfigs.get(0).check_ad.equals("fb")){
                    fbAdSlot = 1;
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                    } else {
                        startActivity(new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.BookmarkAndHistoryActivity.class));
                    }
                }
            }else {
                startActivity(new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.BookmarkAndHistoryActivity.class));
            }
        } else if (i == R.id.btn_browseVimeo) {
            // Set before any check, so a later code 0 grant opens the same address. It is also set
            // when the interstitial is shown instead. Slot code 5.
            pendingUrl = "https://vimeo.com/";
            if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
                if (Splace_Activity.adConfigs.get(0).check_ad.equals("admob")) {
                    admobAdSlot = 5;
                    if (AdConfigConstants.admobEnabled) {
                        if (admobInterstitialAd.isLoaded()) {
                            admobInterstitialAd.show();
                        } else {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                return;
                            }
                            Intent intent = new Intent(activity, SearchActivity.class);
                            intent.putExtra("URL", "https://vimeo.com/");
                            startActivity(intent);
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.putExtra("URL", "https://vimeo.com/");
                        startActivity(intent);
                    }
                } else if (Splace_Activity.adConfigs.get(0).check_ad.equals("fb")) {
                    fbAdSlot = 5;
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                    } else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.putExtra("URL", "https://vimeo.com/");
                        startActivity(intent);
                    }
                }
            } else {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://vimeo.com/");
                startActivity(intent);
            }
        } else if (i == R.id.btn_browsefb) {
            // Same flow as the Vimeo button with this address and slot code 6. pendingUrl carries
            // the address through a write permission request.
            pendingUrl = "https://www.facebook.com";
            if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
                if (Splace_Activity.adConfigs.get(0).check_ad.equals("admob")) {
                    admobAdSlot = 6;
                    if (AdConfigConstants.admobEnabled) {
                        if (admobInterstitialAd.isLoaded()) {
                            admobInterstitialAd.show();
                        } else {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                return;
                            }
                            Intent intent = new Intent(activity, SearchActivity.class);
                            intent.putExtra("URL", "https://www.facebook.com");
                            startActivity(intent);
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.putExtra("URL", "https://www.facebook.com");
                        startActivity(intent);
                    }
                } else if (Splace_Activity.adConfigs.get(0).check_ad.equals("fb")) {
                    fbAdSlot = 6;
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                    } else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.putExtra("URL", "https://www.facebook.com");
                        startActivity(intent);
                    }
                }
            } else {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://www.facebook.com");
                startActivity(intent);
            }
        } else if (i == R.id.btn_browseDailyMotion) {
            // Same flow with this address and slot code 2.
            pendingUrl = "https://www.dailymotion.com/";
            if(Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size()>0){
                if(Splace_Activity.adConfigs.get(0).check_ad.equals("admob")){
                    admobAdSlot = 2;
                    if(AdConfigConstants.admobEnabled){
                        if (admobInterstitialAd.isLoaded()) {
                            admobInterstitialAd.show();
                        } else {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                return;
                            }
                            Intent intent = new Intent(activity, SearchActivity.class);
                            intent.putExtra("URL", "https://www.dailymotion.com/");
                            startActivity(intent);
                        }
                    }else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.putExtra("URL", "https://www.dailymotion.com/");
                        startActivity(intent);

                    }
                }else if(Splace_Activity.adConfigs.get(0).check_ad.equals("fb")){
                    fbAdSlot = 2;
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                    } else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.putExtra("URL", "https://www.dailymotion.com/");
                        startActivity(intent);
                    }
                }
            }else {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://www.dailymotion.com/");
                startActivity(intent);

            }
        } else if (i == R.id.btn_browseTwitter) {
            // Same flow with this address and slot code 4.
            pendingUrl = "https://twitter.com";
            if(Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size()>0){
                if(Splace_Activity.adConfigs.get(0).check_ad.equals("admob")){
                    admobAdSlot = 4;
                    if(AdConfigConstants.admobEnabled){
                        if (admobInterstitialAd.isLoaded()) {
                            admobInterstitialAd.show();
                        } else {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                return;
                            }
                            Intent intent = new Intent(activity, SearchActivity.class);
                            intent.putExtra("URL", "https://twitter.com");
                            startActivity(intent);
                        }
                    }else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.putExtra("URL", "https://twitter.com");
                        startActivity(intent);
                    }
                }else if(Splace_Activity.adConfigs.get(0).check_ad.equals("fb")){
                    fbAdSlot = 4;
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                    } else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.putExtra("URL", "https://twitter.com");
                        startActivity(intent);
                    }
                }
            }else {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://twitter.com");
                startActivity(intent);
            }
        } else if (i == R.id.btn_browseInstagram) {
            // Same flow with this address and slot code 3.
            pendingUrl = "https://www.instagram.com/";
            if(Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size()>0){
                if(Splace_Activity.adConfigs.get(0).check_ad.equals("admob")){
                    admobAdSlot = 3;
                    if(AdConfigConstants.admobEnabled){
                        if (admobInterstitialAd.isLoaded()) {
                            admobInterstitialAd.show();
                        } else {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                return;
                            }
                            Intent intent = new Intent(activity, SearchActivity.class);
                            intent.putExtra("URL", "https://www.instagram.com/");
                            startActivity(intent);
                        }
                    }else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.putExtra("URL", "https://www.instagram.com/");
                        startActivity(intent);
                    }
                }else if(Splace_Activity.adConfigs.get(0).check_ad.equals("fb")){
                    fbAdSlot = 3;
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                    } else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.putExtra("URL", "https://www.instagram.com/");
                        startActivity(intent);
                    }
                }
            }else {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://www.instagram.com/");
                startActivity(intent);
            }
        } else if (i == R.id.btn_search) {
            // Cleared so that a code 0 grant starts SearchActivity with a null URL extra.
            // getStringExtra then yields null, just as on the direct start below, which adds no
            // extra.
            pendingUrl = null;
            if(Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size()>0){
                if(Splace_Activity.adConfigs.get(0).check_ad.equals("admob")){
                    // Slot code 8. Write permission is still required before the plain search
                    // screen opens.
                    admobAdSlot = 8;
                    if(AdConfigConstants.admobEnabled){
                        if (admobInterstitialAd.isLoaded()) {
                            admobInterstitialAd.show();
                        } else {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                return;
                            }
                            startActivity(new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.SearchActivity.class));
                        }
                    }else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        startActivity(new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.SearchActivity.class));
                    }
                }else if(Splace_Activity.adConfigs.get(0).check_ad.equals("fb")){
                    fbAdSlot = 8;
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                    } else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            return;
                        }
                        startActivity(new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.SearchActivity.class));
                    }
                }
            }else {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Mainactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }
                startActivity(new Intent(activity, com.galvevel.dwnloadfreevideo.freeapp.activity.SearchActivity.class));
            }
        } else if (i == R.id.img_setting) {
            // Settings open directly, with no ad and no permission check.
            startActivity(new Intent(activity, SettingActivity.class));
        } else if (i == R.id.btn_share) {
            // Sharing goes through shareApp's chooser and does not touch the ad slots.
            shareApp();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys get default handling; the back key is routed to the back handler and
        // reported as consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is not passed to setIntent, so getIntent keeps returning the intent that
        // first launched this activity; only this parameter carries the new share.
        super.onNewIntent(intent);
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with type text/plain does anything. The single and multiple image
        // branches are empty, and a null type skips every branch.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSharedText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is used for the storage-write request, and on a grant it opens
        // SearchActivity. Request code 1 is used for the storage-read request, and on a grant it
        // opens VideoManageActivity with item 0. A denial does not navigate. Instead it shows the
        // explanation dialog, which asks again under the same code, for write access, which
        // also grants read.
        switch (requestCode){
            case 0: {
                // Each request here asks for one permission, so only the first result is read. An
                // empty array, which Android reports when the request was interrupted, counts as a
                // denial and shows the dialog.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage is initialised before the screen starts, so the opened screen finds
                    // it ready.
                    MyApplication.instance.initStorage();
                    startActivity(new Intent(activity, SearchActivity.class).putExtra("URL", pendingUrl));
                } else {
                    // The dialog re-requests under code 0, so the next result comes back to this
                    // same case. Its Cancel button is the way out of the loop.
                    requestStoragePermission(0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                return;
            }

            case 1: {

                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MyApplication.instance.initStorage();
                    Intent viseo_intent=new Intent(activity, VideoManageActivity.class).putExtra("CURREUNT_ITEM",0);
                    startActivity(viseo_intent);
                } else {
                    // Asks for write access under code 1, so a later grant still lands in this
                    // case and opens VideoManageActivity.
                    requestStoragePermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                return;
            }


        }

    }

    @Override
    public void onPostInit() {
        // Handles the launching intent the same way onNewIntent handles later ones: shared plain
        // text opens SearchActivity after a short delay.
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSharedText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
            }
        }
    }

    // for activity finish
    @Override
    public void initContext() {
        super.initContext();


        // The system sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when an existing instance is brought
        // forward. In that case this new instance finishes right after the base setup and returns
        // before doing anything else.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
    }

    public void handleSharedText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        String subject = intent.getStringExtra(Intent.EXTRA_TITLE);
        // A share without EXTRA_TEXT does nothing. The title extra read above is not passed on.
        if (sharedText != null) {
            // The handler uses the calling thread's looper, which is the main thread in both
            // callers, and starts SearchActivity 200 ms later with the shared text as its URL
            // extra.
            Handler handler = new Handler();
            handler.postDelayed( new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(activity, SearchActivity.class);
                    // The shared text is passed as is, so a sentence containing a link reaches
                    // SearchActivity whole rather than as the bare address.
                    intent.putExtra("URL", sharedText);
                    startActivity(intent);
                }
            }, 200);
        }
    }

    public void shareApp() {
        String sharetext = getResources().getString(R.string.downloaded_share_text);
        String appPackageName = activity.getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = "VGrab";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        // Appends the store link with this app's package name right after the resource text, with
        // no separator added, so the resource string has to end in a space or newline for the link
        // to stand apart.
        sharetext += "https://play.google.com/store/apps/details?id=" + appPackageName;
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharetext);
        // A chooser always lets the user pick the target app, even if a default for text sharing
        // is set.
        startActivity(Intent.createChooser(sharingIntent, "Choose sharing method"));
    }

    // Builds a request with the test device id and loads the admob interstitial
    public final void loadAdmobInterstitial(){
        // Requires admobInterstitialAd to exist with its ad unit id already set; initLayout calls
        // this right after setting both.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        // Loading is asynchronous: isLoaded in onClick turns true only after the ad arrives, and
        // until then the buttons navigate directly.
        admobInterstitialAd.loadAd(adRequest);

    }

    /**
     * Explains why storage is needed, then repeats the request for the given permission under the
     * given code. The dialog cannot be dismissed by back or outside taps, so the user must confirm
     * or cancel.
     */
    public void requestStoragePermission(final int permissionCode, final String permission){

        new MaterialDialog.Builder(activity)
                .title(R.string.Permission)
                .content(R.string.Permission_tips)
                .positiveText(R.string.confirm)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // Uses the same code the caller passed, so the answer returns to the same
                        // case of onRequestPermissionsResult. A second denial therefore shows this
                        // dialog again.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{permission},
                                permissionCode);
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // Cancel only closes the dialog. No navigation happens, and the user stays on
                    // the home screen.
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                    }
                }).show();

    }
}
