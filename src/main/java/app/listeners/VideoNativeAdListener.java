/*
 * Handles the Facebook native ad on the local video player screen. A successful load renders the
 * ad only if it is still the activity's current fbNativeAd; a load error puts a Google banner into
 * the same container instead.
 */
package app.listeners;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoLocalPlayActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.config.ads.local.helper.AdConfigConstants;

public class VideoNativeAdListener implements NativeAdListener {

    /**
     * The player activity, whose fbNativeAd is compared on load and whose layout holds the ad
     * container.
     */
    public final VideoLocalPlayActivity activity;

    public VideoNativeAdListener(VideoLocalPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        //Check if fb ad error, if error than show google ad

        LinearLayout mAdView = activity.findViewById(R.id.native_ad_container);
        // The banner uses the application context rather than the activity context.
        AdView adView = new AdView(activity.getApplicationContext());
        // A smart banner fits its size to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AdConfigConstants.bannerAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load starts before the view is attached; the banner appears once its content
        // arrives.
        adView.loadAd(adRequest);
        // Each error adds one more banner to the container, filling its width and sized to its
        // content.
        mAdView.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only show the ad that is the activity's current one
        if (activity.fbNativeAd == null || activity.fbNativeAd != ad) {
            // A stale or unrelated ad is dropped, so an earlier request cannot replace the current
            // one.
            return;
        }
        // Rendering reads fbNativeAd from the activity, which the check above shows is the loaded
        // ad.
        activity.renderFbNativeAd(activity.fbNativeAd);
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
