/*
 * Checks the tap-to-start button under the AdMob and the Facebook setups. With no loaded
 * interstitial the click opens Mainactivity at once. With a loaded fake it shows the ad and leaves
 * the navigation to the ad's close callback, which then also asks for the next ad.
 * AdTestSupport.reset runs before and after each test.
 */
package com.galvevel.dwnloadfreevideo.freeapp.localad;

import static com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport.idleUntil;
import static com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport.listenerOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.Mainactivity;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The tap-to-start screen's ads: its start button with and without a loaded interstitial. */
@RunWith(RobolectricTestRunner.class)
public class TapToStartAdsTest {

    @After
    public void clearAds() {
        AdTestSupport.reset();
    }

    @Before
    public void setUp() {
        AdTestSupport.reset();
    }

    /**
     * Configures the network first, so the activity is built with that setup. It then idles for
     * the full 100 ms, since the condition never holds, letting startup work run before any click.
     */
    TapToStartActivity tapToStart(String network) throws Exception {
        AdTestSupport.configure(network);
        TapToStartActivity activity = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        idleUntil(() -> false, 100);
        return activity;
    }

    static Intent start(TapToStartActivity activity) {
        // The click starts nothing when a loaded ad is shown, and getNextStartedActivity then
        // gives null.
        activity.startButton.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertHome(Intent intent) {
        assertNotNull(intent);
        assertEquals(Mainactivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void withAdmobTheStartButtonShowsALoadedAdAndItsCloseOpensHome() throws Exception {
        TapToStartActivity activity = tapToStart("admob");
        assertHome(start(activity));

        // The activity's own listener is saved before the fake replaces its interstitial, because
        // that listener must carry out the navigation on close.
        AdListener listener = listenerOf(activity.admobInterstitialAd);
        AdTestSupport.LoadedAdmob loaded = new AdTestSupport.LoadedAdmob(activity);
        activity.admobInterstitialAd = loaded;
        assertNull(start(activity));
        assertEquals(1, loaded.shown);
        listener.onAdClosed();
        assertHome(shadowOf(activity).getNextStartedActivity());
        // After the close, one new load must have been requested on the fake.
        assertEquals(1, loaded.loads);
    }

    @Test
    public void withFacebookTheStartButtonShowsALoadedAdAndANativeErrorAddsTheAdmobBanner() throws Exception {
        TapToStartActivity activity = tapToStart("fb");
        ViewGroup container = activity.findViewById(R.id.native_ad_container);
        // Under the fb setup the native container is expected to hold exactly one child, an AdMob
        // AdView. The test name ties that banner to a native-ad error.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertHome(start(activity));

        InterstitialAdListener listener = listenerOf(activity.interstitialAd);
        AdTestSupport.LoadedFb loaded = new AdTestSupport.LoadedFb(activity);
        activity.interstitialAd = loaded;
        assertNull(start(activity));
        assertEquals(1, loaded.shown);
        listener.onInterstitialDismissed(loaded);
        assertHome(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, loaded.loads);
    }
}
