/*
 * Shows a static user-tips screen whose back button and OK button both close it, and fills three
 * ad slots from the network named by the first entry of Splace_Activity.adConfigs. For "admob",
 * three loaders request the same native ad unit, and each success callback reveals its own card
 * and binds the ad into that card's template view. For "fb", three native banner ads are requested
 * with the unit ids fbnative_banner4, fbnative_banner5 and fbnative_banner6, and each listener
 * hands its loaded ad to a matching render method that inflates native_banner_ad_layout into its
 * own container. The three render methods share the adContainer and adView fields, so these point
 * at whichever slot rendered last. A null or empty config, or any other network value, leaves
 * every slot unrequested.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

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
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.config.ads.local.helper.AdConfigConstants;

import java.util.ArrayList;
import java.util.List;

public class UserTipsActivity extends DefaultBaseActivity {
    public CardView cardAdmobSmall;
    public CardView cardAdmobSmall1;
    public CardView cardAdmobSmall2;
    public NativeAdLayout adContainer;
    public LinearLayout adView;
    public NativeBannerAd bannerAd;

    @Override
    public void initLayout() {
        // The content view must be set before the findViewById calls below, which look up the
        // three AdMob cards in activity_user_tips.
        setContentView(R.layout.activity_user_tips);
        this.cardAdmobSmall=findViewById(R.id.card_admobsmallnative);
        this.cardAdmobSmall1=findViewById(R.id.card_admobsmallnative1);
        this.cardAdmobSmall2=findViewById(R.id.card_admobsmallnative2);
        // Only index 0 of the shared config list is consulted. Later entries never affect which
        // network is used.
        if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
            // equals is called on check_ad, so a config entry with a null network throws here,
            // outside any try block.
            if (Splace_Activity.adConfigs.get(0).check_ad.equals("admob")) {
                // Each call only queues a request and returns. The slots fill independently and in
                // whatever order their callbacks arrive.
                loadAdmobNativeAd();
                loadAdmobNativeAd1();
                loadAdmobNativeAd2();
            } else if (Splace_Activity.adConfigs.get(0).check_ad.equals("fb")) {
                // These calls run in sequence, and each one overwrites the bannerAd field. After
                // all three, bannerAd holds the fbnative_banner6 ad.
                loadFbBannerAd();
                loadFbBannerAd1();
                loadFbBannerAd2();
            }
        }
    }

    @Override
    public void initViews() {
        initTitleBar();
        // The title bar's back button and the OK button below do the same thing: they end the
        // activity.
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(getResources().getString(R.string.user_tips));
        titleAction.setVisibility(View.GONE);
        findViewById(R.id.btn_OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills the first AdMob slot. It runs only when AdConfigConstants.admobEnabled is set. Any
     * exception thrown while building or starting the request is caught and dropped, so a failure
     * just leaves this slot without an ad.
     */
    public void loadAdmobNativeAd() {
        try {
            if (AdConfigConstants.admobEnabled) {
                // This is called once per loader method, so the same app id is passed to
                // initialize three times when all three slots are requested.
                MobileAds.initialize(this, AdConfigConstants.admobAppId);
                String adUnitId = AdConfigConstants.admobNativeId;
                // Native ad loader for the configured ad unit
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        UserTipsActivity.this.cardAdmobSmall.setVisibility(View.VISIBLE);
                        // A default-built style is used, so the template keeps its own look.
                        NativeTemplateStyle styles=new NativeTemplateStyle.Builder().build();
                        TemplateView templateView=(TemplateView) UserTipsActivity.this.findViewById(R.id.admobsmallnative);
                        templateView.setStyles(styles);
                        templateView.setNativeAd(nativeAd);
                    }
                };
                new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(listener).build().loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as loadAdmobNativeAd, with the same ad unit id, but the result goes into
     * cardAdmobSmall1 and the admobsmallnative1 template.
     */
    public void loadAdmobNativeAd1() {
        try {
            if (AdConfigConstants.admobEnabled) {
                MobileAds.initialize(this, AdConfigConstants.admobAppId);
                String adUnitId = AdConfigConstants.admobNativeId;
                // Native ad loader for the configured ad unit
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        UserTipsActivity.this.cardAdmobSmall1.setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles=new NativeTemplateStyle.Builder().build();
                        TemplateView templateView=(TemplateView) UserTipsActivity.this.findViewById(R.id.admobsmallnative1);
                        templateView.setStyles(styles);
                        templateView.setNativeAd(nativeAd);
                    }
                };
                new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(listener).build().loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as loadAdmobNativeAd, but for the third slot: cardAdmobSmall2 and the admobsmallnative2
     * template.
     */
    public void loadAdmobNativeAd2() {
        try {
            if (AdConfigConstants.admobEnabled) {
                MobileAds.initialize(this, AdConfigConstants.admobAppId);
                String adUnitId = AdConfigConstants.admobNativeId;
                // Native ad loader for the configured ad unit
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        UserTipsActivity.this.cardAdmobSmall2.setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles=new NativeTemplateStyle.Builder().build();
                        TemplateView templateView=(TemplateView) UserTipsActivity.this.findViewById(R.id.admobsmallnative2);
                        templateView.setStyles(styles);
                        templateView.setNativeAd(nativeAd);
                    }
                };
                new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(listener).build().loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests the first Facebook native banner with the fbnative_banner4 unit. It stores the ad
     * in bannerAd, attaches a listener and starts the load.
     */
    public void loadFbBannerAd() {
        // requestedAd is kept as a final local because bannerAd is reassigned by the next two load
        // methods. The listener needs the local to refer to its own request.
        final NativeBannerAd requestedAd = new NativeBannerAd(this, Splace_Activity.adConfigs.get(0).fbnative_banner4);
        this.bannerAd = requestedAd;
        this.bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The identity check means only the ad created in this call reaches
                // renderBannerAd, even though bannerAd may already point to another request.
                if (requestedAd == ad) {
                    UserTipsActivity.this.renderBannerAd(requestedAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        this.bannerAd.loadAd();
    }

    /**
     * Same as loadFbBannerAd, but uses the fbnative_banner5 unit and renders through
     * renderBannerAd1.
     */
    public void loadFbBannerAd1() {
        final NativeBannerAd requestedAd = new NativeBannerAd(this, Splace_Activity.adConfigs.get(0).fbnative_banner5);
        this.bannerAd = requestedAd;
        this.bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (requestedAd == ad) {
                    UserTipsActivity.this.renderBannerAd1(requestedAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        this.bannerAd.loadAd();
    }

    /**
     * Same as loadFbBannerAd, but uses the fbnative_banner6 unit and renders through
     * renderBannerAd2.
     */
    public void loadFbBannerAd2() {
        final NativeBannerAd requestedAd = new NativeBannerAd(this, Splace_Activity.adConfigs.get(0).fbnative_banner6);
        this.bannerAd = requestedAd;
        this.bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (requestedAd == ad) {
                    UserTipsActivity.this.renderBannerAd2(requestedAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        this.bannerAd.loadAd();
    }

    /**
     * Binds a loaded banner into native_banner_ad_container. It inflates a fresh copy of
     * native_banner_ad_layout, adds the ad-choices view, copies the ad's text into the layout's
     * views and registers the title and button for clicks.
     */
    public final void renderBannerAd(NativeBannerAd nativeBannerAd) {
        // Any earlier view binding of this ad is cleared before it is registered again at the end.
        nativeBannerAd.unregisterView();
        this.adContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
        // The inflate call passes attachToRoot false so the container's layout params apply
        // without attaching. The next line adds the view explicitly.
        this.adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, this.adContainer, false);
        this.adContainer.addView(this.adView);
        RelativeLayout adChoicesContainer = (RelativeLayout) this.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, this.adContainer);
        // The ad-choices holder is emptied first, so it only ever contains the AdOptionsView for
        // this ad at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = (TextView) this.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) this.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) this.adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) this.adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) this.adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // 0 and 4 are View.VISIBLE and View.INVISIBLE. An ad without a call to action hides the
        // button but keeps its space in the row.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? 0 : 4);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are made clickable. The icon is passed
        // separately as the ad's icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(this.adView, nativeAdIconView, clickableViews);
    }

    /**
     * Same steps as renderBannerAd, but into native_banner_ad_container1. adContainer and adView
     * are overwritten to point at this slot.
     */
    public final void renderBannerAd1(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        this.adContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_container1);
        this.adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, this.adContainer, false);
        this.adContainer.addView(this.adView);
        RelativeLayout adChoicesContainer = (RelativeLayout) this.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, this.adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = (TextView) this.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) this.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) this.adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) this.adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) this.adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? 0 : 4);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(this.adView, nativeAdIconView, clickableViews);
    }

    /**
     * Same steps as renderBannerAd, but into native_banner_ad_container2. This leaves adContainer
     * and adView pointing at the third slot.
     */
    public final void renderBannerAd2(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        this.adContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_container2);
        this.adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, this.adContainer, false);
        this.adContainer.addView(this.adView);
        RelativeLayout adChoicesContainer = (RelativeLayout) this.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, this.adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = (TextView) this.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) this.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) this.adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) this.adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) this.adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? 0 : 4);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(this.adView, nativeAdIconView, clickableViews);
    }
}
