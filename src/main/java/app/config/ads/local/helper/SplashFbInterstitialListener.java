/*
 * openStart is the single exit shared by the dismissal and error callbacks. The listener must be
 * set on the activity's fbInterstitial field, because onAdLoaded shows that field rather than the
 * ad it is handed.
 */
package app.config.ads.local.helper;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.StartActivity;

/**
 * Splash screen's Facebook interstitial: shown once loaded; its close or a load error moves on to
 * StartActivity (the splash timer is already cancelled).
 */
public class SplashFbInterstitialListener implements InterstitialAdListener {
    public final Splace_Activity activity;

    public SplashFbInterstitialListener(Splace_Activity activity) {
        this.activity = activity;
    }

    public void openStart() {
        Intent startIntent = new Intent(activity, StartActivity.class);
        // NO_ANIMATION makes the switch from splash to the start screen immediate.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(startIntent);
        // Finishing the splash takes it off the back stack, so back from StartActivity does not
        // return to it.
        activity.finish();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        openStart();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        openStart();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.fbInterstitial.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
