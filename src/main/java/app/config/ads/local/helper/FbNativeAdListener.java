/*
 * This handles the Facebook native ad for the tap-to-start screen. The activity owns the NativeAd
 * in its nativeAd field and does the view binding; this listener only decides whether to bind that
 * ad or fill the container with an AdMob banner.
 */
package app.config.ads.local.helper;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.localad.TapToStartActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Tap-to-start screen's Facebook native ad: binds it into the native container once loaded; on an
 * error an AdMob banner fills the container instead.
 */
public class FbNativeAdListener implements NativeAdListener {
    public final TapToStartActivity activity;

    public FbNativeAdListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        LinearLayout container = activity.findViewById(R.id.native_ad_container);
        AdView adView = new AdView(activity.getApplicationContext());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AdConfigConstants.bannerAdUnitId);
        adView.loadAd(new AdRequest.Builder().build());
        // MATCH_PARENT width with WRAP_CONTENT height lets the smart banner span the container
        // while setting its own height.
        container.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the activity's current ad is shown.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            // A callback for any other ad object, such as one replaced after its load began, is
            // dropped here.
            return;
        }
        activity.bindFacebookNativeAd(activity.nativeAd);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
