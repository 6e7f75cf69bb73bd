/*
 * Runs the start screen of the app: a horizontal strip of promoted apps read from
 * StartActivity.adItems, plus native and interstitial ads whose network is picked by the check_ad
 * value of the first entry in Splace_Activity.adConfigs. onCreate binds the views, starts the
 * AdMob or Facebook ad loads for that value, and installs the button handlers. Ad results arrive
 * later through listener callbacks, which fill the native containers or make an interstitial
 * ready. The start button then shows a loaded interstitial, or otherwise opens Mainactivity
 * directly. Two static helpers let outside listener classes reload the AdMob interstitial or open
 * a store page through this activity.
 */
package com.galvevel.dwnloadfreevideo.freeapp.localad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.Mainactivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import app.config.ads.local.helper.AdViewHolder;
import app.config.ads.local.helper.RecyclerClickHelper;
import app.config.ads.local.helper.AdItemListener;
import app.config.ads.local.helper.FbNativeAdListener;
import app.config.ads.local.helper.AdmobNativeAdListener;
import app.config.ads.local.helper.AdmobInterstitialAdListener;
import app.config.ads.local.helper.FbInterstitialAdListener;
import app.config.ads.local.helper.AdConfigConstants;
import d.h.a.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every ad object it creates in a field so the start-button handler and the bind methods can
 * check or reuse it later. The promoted-app list and the ad configs are static lists owned by
 * StartActivity and Splace_Activity, not by this class.
 */
public class TapToStartActivity extends AppCompatActivity {
    public ImageView startButton, moreAppButton, shareButton, rateButton;
    public LinearLayout nativeAdContainer, adContainer;
    public Context context;
    public RecyclerView adRecyclerView;
    public AdAdapter adapter;
    /**
     * Assigned only in the "fb" branch of onCreate, so it stays null in AdMob mode.
     */
    public NativeAd nativeAd;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeBannerContainer;
    /**
     * Facebook interstitial, created only in the "fb" branch; the start handler null-checks it for
     * that reason.
     */
    public InterstitialAd interstitialAd;
    /**
     * AdMob interstitial, created only in the "admob" branch of onCreate; loadInterstitialAd
     * dereferences it.
     */
    public com.google.android.gms.ads.InterstitialAd admobInterstitialAd;
    public CardView smallNativeCard, mediumNativeCard;
    public RelativeLayout localAdLayout;

    /**
     * Static entry point that reloads the AdMob interstitial on a given activity; it may only be
     * used after onCreate has created admobInterstitialAd.
     */
    public static void reloadInterstitialAd(TapToStartActivity activity) {
        activity.loadInterstitialAd();
    }

    /**
     * Only packageName is passed on to openStoreLink.
     */
    public static void openStoreLinkFor(TapToStartActivity activity, String label, String packageName) {
        activity.openStoreLink(packageName);
    }

    /**
     * Row count and row content are read from StartActivity.adItems on every call, so the strip
     * reflects that list only when it is rebound; the constructor stores nothing.
     */
    public class AdAdapter extends RecyclerView.Adapter<AdViewHolder> {

        public AdAdapter(Context context) {
        }

        @Override
        public int getItemCount() {
            // The adapter is only created when adItems is non-null and non-empty, so this size
            // call has a list to read.
            return StartActivity.adItems.size();
        }

        @Override
        public void onBindViewHolder(AdViewHolder adViewHolder, int i) {

            try {
                // Picasso fetches the icon asynchronously into the row's image view. Any exception
                // thrown while binding is caught, so a bad entry leaves that row's views as they
                // were instead of crashing the list.
                Picasso.with(TapToStartActivity.this).load(StartActivity.adItems.get(i).iconUrl).into(adViewHolder.icon, null);
                adViewHolder.title.setText(StartActivity.adItems.get(i).name);
                adViewHolder.title.setTextSize(11);
                // Selecting the title is what lets a TextView with marquee ellipsizing scroll its
                // text.
                adViewHolder.title.setSelected(true);
            } catch (Exception e) {

            }


        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adview_listitem, viewGroup, false);
            return new AdViewHolder(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Opens AdViewExitActivity without calling super, so pressing back does not finish this
        // screen; it stays under the exit screen.
        startActivity(new Intent(this, AdViewExitActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.taptostartactivity);


        startButton = findViewById(R.id.btn_taptostart);
        shareButton = findViewById(R.id.btn_shareapp);
        moreAppButton = findViewById(R.id.btn_moreapp);
        rateButton = findViewById(R.id.rate);
        context = TapToStartActivity.this;
        mediumNativeCard = findViewById(R.id.card_admobmediumnative);
        smallNativeCard = findViewById(R.id.card_admobsmallnative);
        localAdLayout = findViewById(R.id.localad);
        localAdLayout.setVisibility(View.GONE);
        localAdLayout.setVisibility(View.VISIBLE);

        if (StartActivity.adItems != null && StartActivity.adItems.size() > 0) {
            adRecyclerView = findViewById(R.id.ad_recycle_view);
            adRecyclerView.setHasFixedSize(true);
            // Freezing the layout stops the list from relayouting or scrolling; item taps are
            // handled by the helper attached below, not by the adapter.
            adRecyclerView.setLayoutFrozen(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            adRecyclerView.setLayoutManager(linearLayoutManager);
            adapter = new AdAdapter(context);
            adRecyclerView.setAdapter(adapter);
            // Taps on strip items go to AdItemListener, which is given this activity.
            RecyclerClickHelper.attach(adRecyclerView).onItemClickListener = new AdItemListener(this);
        }

        // Ads load only when at least one config exists. Entry 0 alone decides the network, and a
        // check_ad value other than "admob" or "fb" loads no ads at all.
        if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {


            e_2 pDialog = new e_2(this);
            pDialog.a(e_2.c_2.SPIN_INDETERMINATE);
            pDialog.a("Please wait");
            pDialog.g = 100;
            pDialog.c();
            pDialog.a(90);
            if (pDialog.b()) {
                pDialog.a.setCancelable(false);
                pDialog.a.setOnCancelListener(null);
            }
            // Closes the dialog after 3500 ms whatever the ad loads have done by then.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // A screen destroyed meanwhile has already lost the window.
                    if (!isDestroyed())
                        pDialog.a();
                }
            }, 3500);

            if (Splace_Activity.adConfigs.get(0).check_ad.equals("admob")) {
                // The AdMob branch makes two native requests on the same unit id: one inside
                // loadAdmobNativeAd, which fills the small template, and one just below with
                // AdmobNativeAdListener. Each initializes MobileAds first.
                loadAdmobNativeAd();

                try {

                    if (AdConfigConstants.admobEnabled) {

                        MobileAds.initialize(TapToStartActivity.this, AdConfigConstants.admobAppId);

                        // Build and start an ad loader for the native ad
                        String nativeAdUnitId = AdConfigConstants.admobNativeId;
                        AdmobNativeAdListener listener = new AdmobNativeAdListener(TapToStartActivity.this);
                        // The request is asynchronous; the ad reaches AdmobNativeAdListener, not
                        // this method.
                        new AdLoader.Builder(TapToStartActivity.this, nativeAdUnitId).forUnifiedNativeAd(listener).build().loadAd(new AdRequest.Builder().build());
                    }
                } catch (Exception e) {
                }

                try {
                    // Built with the application context, but its listener receives this activity.
                    // Loading starts at once so the start button can test isLoaded later.
                    admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
                    admobInterstitialAd.setAdUnitId(AdConfigConstants.admobInterstitialId);
                    admobInterstitialAd.setAdListener(new AdmobInterstitialAdListener(TapToStartActivity.this));
                    loadInterstitialAd();
                } catch (Exception e) {
                }

            } else if (Splace_Activity.adConfigs.get(0).check_ad.equals("fb")) {
                // The Facebook branch starts three independent async loads: the native banner, a
                // native ad on fbnative1 and an interstitial on fbinter3; each reports to its own
                // listener.
                loadFacebookBannerAd();
                nativeAd = new NativeAd(this, Splace_Activity.adConfigs.get(0).fbnative1);
                nativeAd.setAdListener(new FbNativeAdListener(this));
                nativeAd.loadAd();

                // The interstitial is constructed outside the try, so if setting the listener or
                // loading fails it is still non-null but never loaded, and the start button falls
                // back to opening Mainactivity.
                interstitialAd = new InterstitialAd(this, Splace_Activity.adConfigs.get(0).fbinter3);
                try {
                    interstitialAd.setAdListener(new FbInterstitialAdListener(this));
                    interstitialAd.loadAd();
                } catch (Exception e) {
                }
            }


        }

        // Repeats the network choice made in onCreate. When an interstitial is shown, this handler
        // starts nothing else; every other path opens Mainactivity straight away.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {

                    if (Splace_Activity.adConfigs.get(0).check_ad.equals("admob")) {

                        if (AdConfigConstants.admobEnabled) {
                            // isLoaded stays false until the request from loadInterstitialAd
                            // completes, so a tap before then goes straight to Mainactivity.
                            if (admobInterstitialAd.isLoaded())
                                admobInterstitialAd.show();
                            else {

                                Intent intent = new Intent(TapToStartActivity.this, Mainactivity.class);
                                // CLEAR_TOP finishes any activities above an existing Mainactivity
                                // in the task, so repeated taps do not stack them.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            }

                        } else {

                            Intent intent = new Intent(TapToStartActivity.this, Mainactivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }
                    } else if (Splace_Activity.adConfigs.get(0).check_ad.equals("fb")) {

                        // The null check covers the case where the config says "fb" but the
                        // interstitial was never created.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                            interstitialAd.show();
                        } else {

                            Intent intent = new Intent(TapToStartActivity.this, Mainactivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }
                    }
                } else {

                    // With no ad configs the screen always proceeds directly.
                    Intent intent = new Intent(TapToStartActivity.this, Mainactivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            }
        });
        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the link of the first promoted app. If adItems is null or empty, the
                    // link cannot be parsed, or no app handles it, the exception is caught and the
                    // toast is shown instead.
                    intent.setData(Uri.parse(StartActivity.adItems.get(0).link));
                    // NEW_TASK is needed because the intent is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();

                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's market scheme first, for this app's own package.
                Uri uri = Uri.parse("market://details?id=com.galvevel.dwnloadfreevideo.freeapp");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                        uri);
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it;
                // NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task entry.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Falls back to the web store page when no app handles the market scheme; this
                    // second start is not guarded.
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.galvevel.dwnloadfreevideo.freeapp")));
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // labelRes is the resource id of the manifest label; it is 0 when the label is a
                // literal string, and getString then throws.
                final int appName = getApplicationInfo().labelRes;

                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(appName));
                i.putExtra(android.content.Intent.EXTRA_TEXT, "Install this cool application: " + " " + "https://play.google.com/store/apps/details?id=com.galvevel.dwnloadfreevideo.freeapp");
                // createChooser makes the picker appear every time instead of reusing a default
                // sharing app.
                startActivity(Intent.createChooser(i, "Share link:"));
            }
        });
    }


    /**
     * Does nothing unless admobEnabled is set. Setup exceptions are swallowed, so a failed setup
     * simply leaves the small native card in its layout state.
     */
    public void loadAdmobNativeAd() {

        try {

            if (AdConfigConstants.admobEnabled) {

                MobileAds.initialize(TapToStartActivity.this, AdConfigConstants.admobAppId);

                String nativeAdUnitId = AdConfigConstants.admobNativeId;
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The card is revealed only when an ad actually arrives.
                        smallNativeCard.setVisibility(View.VISIBLE);
                        NativeTemplateStyle smallAdNativeStyles = new NativeTemplateStyle();
                        TemplateView template = findViewById(R.id.admobsmallnative);
                        // A freshly created NativeTemplateStyle carries no overrides, so the
                        // template keeps its own default look.
                        template.setStyles(smallAdNativeStyles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                };
                new AdLoader.Builder(TapToStartActivity.this, nativeAdUnitId).forUnifiedNativeAd(listener).build().loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds a new request on each call; it is used by onCreate and by reloadInterstitialAd, and
     * both need admobInterstitialAd created and its unit id set first.
     */
    public final void loadInterstitialAd() {
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest request = requestBuilder.build();
        admobInterstitialAd.loadAd(request);
    }

    public void loadFacebookBannerAd() {
        // Uses fbnative_banner1 from config 0; it is only called from the "fb" branch, where that
        // entry is known to exist.
        nativeBannerAd = new NativeBannerAd(this, Splace_Activity.adConfigs.get(0).fbnative_banner1);
        NativeAdListener nativeBannerAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for any ad other than the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // The identity check drops callbacks for any banner other than the one held in
                    // the field, so a stale load cannot bind over a newer one.
                    return;
                }
                // Inflate Native Banner Ad into Container
                bindFacebookBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // load the ad
        nativeBannerAd.setAdListener(nativeBannerAdListener);
        nativeBannerAd.loadAd();
    }

    public final void bindFacebookNativeAd(NativeAd nativeAd) {
        // Unregistering first detaches the ad from views registered in an earlier bind before new
        // views are registered.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adContainer = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit, nativeAdContainer, false);
        // Each call appends another inflated unit; the container is never cleared.
        nativeAdContainer.addView(adContainer);

        // Add the AdChoices icon.
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        LinearLayout adChoicesContainer = findViewById(R.id.native_ad_container);
        // Index 0 places the AdChoices view before the ad unit inside the same container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = findViewById(R.id.native_ad_icon);
        // These lookups go through the activity, so each returns the first matching view in the
        // whole screen, not a view inside the new adContainer.
        TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE, unlike GONE, keeps the button's space so the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action take clicks; the media and icon views are passed
        // separately for the SDK to fill.
        nativeAd.registerViewForInteraction(adContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    public final void bindFacebookBannerAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();

        // Add the banner ad into the container
        nativeBannerContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adContainer = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeBannerContainer, false);
        // As with the native unit, every call adds a new banner unit to the container.
        nativeBannerContainer.addView(adContainer);

        // The ad choice is replaced by AdOptionView
        RelativeLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adChoicesView = new AdOptionsView(this, nativeBannerAd, nativeBannerContainer);
        // Cleared before adding, so the choices slot holds only the options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);

        // View ad UI
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // This overload takes no media view; the banner shows only the icon and text.
        nativeBannerAd.registerViewForInteraction(adContainer, nativeAdIcon, clickableViews);
    }


    /**
     * Depends on the context field set in onCreate. It tries the market scheme for the given
     * package and, on ActivityNotFoundException, opens the web store page; the package string is
     * appended as given.
     */
    public final void openStoreLink(String str) {
        try {
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + str)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(
                    android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + str)));
        }
    }
}
