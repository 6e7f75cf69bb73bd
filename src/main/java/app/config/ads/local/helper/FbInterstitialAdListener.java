/*
 * This implements every Facebook interstitial callback for the tap-to-start screen but acts only
 * on dismissal. The screen's interstitialAd field is reused, so each close starts a fresh load on
 * the same ad object for the next tap.
 */
package app.config.ads.local.helper;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.galvevel.dwnloadfreevideo.freeapp.activity.Mainactivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.TapToStartActivity;

/**
 * Tap-to-start screen's Facebook interstitial: once closed, opens Mainactivity and loads the next
 * one (the start button opens Mainactivity itself while none is loaded).
 */
public class FbInterstitialAdListener implements InterstitialAdListener {
    public final TapToStartActivity activity;

    public FbInterstitialAdListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    /**
     * Navigation waits for the dismissal, so the user sees the whole ad before Mainactivity opens.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent intent = new Intent(activity, Mainactivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Because the reload starts on the same object after dismissal, interstitialAd may still
        // be loading when the button is tapped again.
        activity.interstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
