/*
 * Checks the tap-to-start and exit screens with no ad network set up. Before each test the splash
 * screen's ad configs and the start screen's promo items are emptied, and the install-count
 * preference is set, so the start screen sends nothing. Promo items are cleared again after each
 * test because one test adds an item to that static list. Intents are read off Robolectric
 * shadows: of the application for the more-apps link, and of the activity for rate, share and
 * exit.
 */
package com.galvevel.dwnloadfreevideo.freeapp.localad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tap-to-start's more apps, rate and share buttons, and the exit screen that back opens here and on the start screen. */
@RunWith(RobolectricTestRunner.class)
public class TapToStartActivityTest {
    Application app;

    @Before
    public void noAdConfiguration() {
        Splace_Activity.adConfigs.clear();
        StartActivity.adItems.clear();
        app = RuntimeEnvironment.getApplication();
        // The install counter has already been sent, so the start screen makes no request.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("install_pref_vd", true).commit();
    }

    @After
    public void noAdItems() {
        StartActivity.adItems.clear();
    }

    @Test
    public void moreAppsOpensTheFirstPromotedAppOrSaysThereIsNoConnection() {
        // With the promo list empty, the more-apps button only shows a toast, and its text must
        // match exactly.
        TapToStartActivity tap = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        tap.findViewById(R.id.btn_moreapp).performClick();
        assertEquals("please connect internet connection", ShadowToast.getTextOfLatestToast());

        MyApplication.AdItem item = new MyApplication.AdItem();
        item.link = "https://store.example/app";
        // The item is added after the activity is already up, so the button must read the static
        // list at click time.
        StartActivity.adItems.add(item);
        tap.findViewById(R.id.btn_moreapp).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The first promoted app's link is opened as it is, with no conversion to a market URI.
        assertEquals("https://store.example/app", view.getDataString());
    }

    @Test
    public void rateOpensTheStorePageAndShareOffersTheStoreLink() {
        TapToStartActivity tap = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        tap.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(tap).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        tap.findViewById(R.id.btn_shareapp).performClick();
        Intent chooser = shadowOf(tap).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT. Only the end of the text is
        // checked, so words may come before the store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void backOnTapToStartAndOnStartOpensTheExitScreen() {
        TapToStartActivity tap = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        tap.onBackPressed();
        assertEquals(AdViewExitActivity.class.getName(), shadowOf(tap).getNextStartedActivity().getComponent().getClassName());
        // Back opens the exit screen but leaves tap-to-start running.
        assertFalse(tap.isFinishing());

        // This start screen sends no count request, because setUp already marked the install as
        // counted.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        assertEquals(AdViewExitActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitClosesTheAppAndCancelReturns() {
        // The start screen is kept alive so that the exit button's effect on it can be observed.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AdViewExitActivity exit = Robolectric.buildActivity(AdViewExitActivity.class).setup().get();
        exit.findViewById(R.id.btn_exit_cancel).performClick();
        assertTrue(exit.isFinishing());
        // Runs anything the cancel click posted before checking that the start screen is still
        // alive.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(start.isFinishing());

        exit = Robolectric.buildActivity(AdViewExitActivity.class).setup().get();
        exit.findViewById(R.id.btn_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        // Exit must finish both the exit screen and the earlier start screen; the assertion
        // message says the start screen finishes on an ACTION_CLOSE.
        assertTrue("the start screen got ACTION_CLOSE", start.isFinishing());
    }
}
