/*
 * This is attached to the tap-to-start screen's AdMob interstitial and acts when the ad is closed:
 * the user reaches Mainactivity only after dismissing the ad, and the activity's static reload
 * prepares the next one.
 */
package app.config.ads.local.helper;

import android.content.Intent;

import com.galvevel.dwnloadfreevideo.freeapp.activity.Mainactivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.TapToStartActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Tap-to-start screen's AdMob interstitial: once closed, opens Mainactivity and requests the next
 * one.
 */
public class AdmobInterstitialAdListener extends AdListener {
    public final TapToStartActivity activity;

    public AdmobInterstitialAdListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(activity, Mainactivity.class);
        // If Mainactivity is already in the task, CLEAR_TOP closes the activities above it rather
        // than stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        TapToStartActivity.reloadInterstitialAd(activity);
    }
}
