package app.listeners;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.Mainactivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.config.ads.local.helper.AdConfigConstants;

/**
 * Facebook ad listener to handle ad events.
 */
public class MainNativeAdListener implements NativeAdListener {

    public final Mainactivity activity;

    public MainNativeAdListener(Mainactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets

    }

    /**
     * Fills the native container with a banner from the other network whenever the native ad
     * fails.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        //Check if fb ad error, if error than show google ad

        LinearLayout mAdView = activity.findViewById(R.id.native_ad_container);
        // Fallback banner built with the application context, so it does not hold a reference to
        // the activity.
        AdView adView = new AdView(activity.getApplicationContext());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AdConfigConstants.bannerAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Each error adds another banner; repeated errors stack several views in the same
        // container.
        mAdView.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only show the ad that is the activity's current one
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            // Ignores callbacks for an ad the activity no longer holds, such as a stale load
            // finishing after a newer ad replaced it.
            return;
        }
        activity.populateNativeAdView(activity.nativeAd);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Native ad clicked

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression

    }
}
