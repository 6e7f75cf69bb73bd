package com.galvevel.dwnloadfreevideo.freeapp.activity;

import static com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport.idleUntil;
import static com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport.listenerOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen's ads: each of the nine buttons navigates at once while no interstitial is
 * loaded; with one loaded it shows it, and the close callback opens the same screen by the slot the
 * button set and requests the next ad.
 */
@RunWith(RobolectricTestRunner.class)
public class MainactivityAdsTest {
    /**
     * BUTTONS and SCREENS pair by index: a click on BUTTONS[i] must open the screen that screen()
     * renders as SCREENS[i].
     */
    static final int[] BUTTONS = {R.id.btn_bookmarks, R.id.btn_browseDailyMotion, R.id.btn_browseInstagram,
            R.id.btn_browseTwitter, R.id.btn_browseVimeo, R.id.btn_browsefb, R.id.btn_myvidoes, R.id.btn_search, R.id.btn_use_tips};
    static final String[] SCREENS = {"BookmarkAndHistoryActivity null", "SearchActivity https://www.dailymotion.com/",
            "SearchActivity https://www.instagram.com/", "SearchActivity https://twitter.com", "SearchActivity https://vimeo.com/",
            "SearchActivity https://www.facebook.com", "VideoManageActivity null 0", "SearchActivity null", "UserTipsActivity null"};

    @After
    public void clearAds() {
        AdTestSupport.reset();
    }

    @Before
    public void setUp() {
        AdTestSupport.reset();
        // Storage is granted up front, so a click navigates or shows the ad instead of first
        // asking for permission.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    Mainactivity home(String network) throws Exception {
        AdTestSupport.configure(network);
        Mainactivity home = Robolectric.buildActivity(Mainactivity.class).setup().get();
        idleUntil(() -> false, 100);
        return home;
    }

    static String screen(Intent intent) {
        assertNotNull("a screen opened", intent);
        // Renders an intent as the last part of its class name, then its URL extra, then its
        // CURREUNT_ITEM extra only if present; a missing URL concatenates as "null", so My videos
        // gives "VideoManageActivity null 0".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("URL")
                + (intent.hasExtra("CURREUNT_ITEM") ? " " + intent.getIntExtra("CURREUNT_ITEM", -1) : "");
    }

    static Intent click(Mainactivity home, int button) {
        home.findViewById(button).performClick();
        // Null when the click started nothing, which the ad loops expect while an ad is shown.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void admobSlotsOneToNineRouteTheClosedAd() throws Exception {
        Mainactivity home = home("admob");
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals(SCREENS[i], screen(click(home, BUTTONS[i])));
        }
        AdListener listener = listenerOf(home.admobInterstitialAd);
        AdTestSupport.LoadedAdmob loaded = new AdTestSupport.LoadedAdmob(home);
        home.admobInterstitialAd = loaded;
        for (int i = 0; i < BUTTONS.length; i++) {
            assertNull(click(home, BUTTONS[i]));
            assertEquals(i + 1, loaded.shown);
            listener.onAdClosed();
            // The screen that opens matches button i, so the close callback routes by the slot
            // this click set, not to a fixed screen.
            assertEquals(SCREENS[i], screen(shadowOf(home).getNextStartedActivity()));
            assertEquals(i + 1, loaded.loads);
        }
    }

    @Test
    public void facebookSlotsOneToNineRouteTheDismissedAdAndANativeErrorAddsTheAdmobBanner() throws Exception {
        Mainactivity home = home("fb");
        ViewGroup container = home.findViewById(R.id.native_ad_container);
        // With Facebook configured, the container starts with one AdMob AdView.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals(SCREENS[i], screen(click(home, BUTTONS[i])));
        }
        InterstitialAdListener listener = listenerOf(home.fbInterstitialAd);
        AdTestSupport.LoadedFb loaded = new AdTestSupport.LoadedFb(home);
        home.fbInterstitialAd = loaded;
        for (int i = 0; i < BUTTONS.length; i++) {
            assertNull(click(home, BUTTONS[i]));
            assertEquals(i + 1, loaded.shown);
            listener.onInterstitialDismissed(loaded);
            assertEquals(SCREENS[i], screen(shadowOf(home).getNextStartedActivity()));
            assertEquals(i + 1, loaded.loads);
        }
    }
}
