/*
 * Drives the start screen under Robolectric against a loopback MockWebServer that answers two
 * paths: the promo list and the install counter. Every other path gets 404. Each test builds the
 * activity through start(), which puts a client bound to this server on the activity before its
 * lifecycle runs, so the activity's requests reach the server. AdTestSupport.reset runs both
 * before and after every test. The two ad tests follow the same pattern. First they let the
 * activity settle and check that Get Started with no loaded interstitial goes straight to
 * TapToStartActivity. Then they swap in a loaded fake and check that the click shows it instead,
 * and that the activity's own close callback then opens the next screen and asks for another ad.
 */
package com.galvevel.dwnloadfreevideo.freeapp.localad;

import static com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport.idleUntil;
import static com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport.listenerOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport;
import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.google.android.gms.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.ads.local.helper.AdConfig;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The start screen: the cross-promotion grid and terms dialog, the install count and Get Started. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * JUnit makes a fresh instance per test, so each test gets its own server. setUp starts it on
     * a system-chosen port and tearDown shuts it down, so every URL built from it differs between
     * tests.
     */
    MockWebServer server = new MockWebServer();

    @After
    public void clearAds() {
        AdTestSupport.reset();
    }

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        // The dispatcher answers by path alone, so the order in which the activity sends its
        // requests does not matter.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/promo")) {
                    // Each icon URL points back at this server, which has no route for it and
                    // answers 404. The store links carry the package ids that the tile-click check
                    // looks for, and each promo has its own privacy URL.
                    return new MockResponse().setBody("[{\"name\":\"Promo One\",\"icon\":\"" + server.url("/one.png")
                            + "\",\"link\":\"https://play.google.com/store/apps/details?id=com.promo.one\",\"privacy\":\"https://promo.example/one/privacy\"},"
                            + "{\"name\":\"Promo Two\",\"icon\":\"" + server.url("/two.png")
                            + "\",\"link\":\"https://play.google.com/store/apps/details?id=com.promo.two\",\"privacy\":\"https://promo.example/two/privacy\"}]");
                }
                if (request.getPath().equals("/localadservice/updatedownloadcount.php")) {
                    // The counter's reply is JSON with success 1; the Content-Type header marks it
                    // as JSON.
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"success\":1}");
                }
                // Anything else, the icon images included, gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The client must be set on the activity before setup() runs create, start and resume.
     * Otherwise the count request of a first run would not arrive at this server.
     */
    StartActivity start() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class);
        controller.get().httpClient = new AdTestSupport.LocalClient(server);
        return controller.setup().get();
    }

    /** The links of the dialog's text views. */
    static List<String> links(View view, List<String> into) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                into.add(span.getURL());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                links(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void promoListFillsTheGridAndTheTermsDialogAndATileOpensItsStorePage() throws Exception {
        // The returned config is changed after configure() but before start(), so the activity
        // reads check_native and native_url as set here.
        AdConfig config = AdTestSupport.configure("admob");
        config.check_native = true;
        config.native_url = server.url("/promo").toString();
        StartActivity start = start();

        // The promo list comes over the network from the server, so the test polls for up to 10000
        // ms until the grid holds exactly the two entries, rather than idling once.
        assertTrue("the grid shows the promo list", idleUntil(() -> start.adRecyclerView != null && start.adRecyclerView.getChildCount() == 2, 10000));
        assertEquals(2, MyApplication.adItems.size());
        // Index 1 is the second JSON entry, so its title must be Promo Two, and its click must
        // open com.promo.two.
        View tile = start.adRecyclerView.getChildAt(1);
        assertEquals("Promo Two", ((TextView) tile.findViewById(R.id.ad_title)).getText().toString());

        AlertDialog terms = null;
        // The loop keeps the last AlertDialog that is still showing, since each match overwrites
        // terms.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                terms = (AlertDialog) dialog;
            }
        }
        assertNotNull("the terms dialog shows", terms);
        List<String> links = links(terms.getWindow().getDecorView(), new ArrayList<>());
        // The test expects exactly two links, and both must be the first promo's privacy URL
        // rather than one per promo.
        assertTrue(links.toString(), links.size() == 2 && links.stream().allMatch("https://promo.example/one/privacy"::equals));

        tile.performClick();
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.promo.two", store.getDataString());

        terms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work queued on the main looper so that whatever the negative button posted
        // happens before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("decline closes the screen", start.isFinishing());
    }

    @Test
    public void theFirstRunCountsTheInstallOnce() throws Exception {
        // The first run must send the count. takeRequest waits up to 5 seconds and returns null on
        // timeout, which the next line turns into a failure.
        start();
        RecordedRequest count = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(count);
        assertEquals("/localadservice/updatedownloadcount.php", count.getPath());
        // The body is the form field packagename set to the app's own package.
        assertEquals("packagename=com.galvevel.dwnloadfreevideo.freeapp", count.getBody().readUtf8());

        // The second activity in the same test must see that the install was already counted, so
        // the server must receive nothing within one second.
        start();
        assertNull("a later run sends nothing", server.takeRequest(1, TimeUnit.SECONDS));
    }

    /**
     * Returns the intent the click started, or null when it started none, as happens when a loaded
     * ad is shown instead.
     */
    Intent getStarted(StartActivity start) {
        start.getStartedButton.performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    static void assertTapToStart(Intent intent) {
        assertNotNull(intent);
        assertEquals(TapToStartActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void getStartedWithAdmobShowsALoadedAdAndItsCloseOpensTapToStart() throws Exception {
        AdTestSupport.configure("admob");
        StartActivity start = start();
        // The condition never holds, so this only runs the looper for the full 100 ms, letting
        // startup work finish before the first click.
        idleUntil(() -> false, 100);
        assertTapToStart(getStarted(start));

        // The listener is read from the interstitial the activity made, before the fake replaces
        // it. The close callback that gets fired must be the activity's own.
        AdListener listener = listenerOf(start.admobInterstitial);
        AdTestSupport.LoadedAdmob loaded = new AdTestSupport.LoadedAdmob(start);
        start.admobInterstitial = loaded;
        assertNull(getStarted(start));
        // The fake counts its show calls in shown and its load requests in loads.
        assertEquals(1, loaded.shown);
        // Firing the close on the activity's listener must open TapToStart and ask the current
        // interstitial, the fake, for one more ad.
        listener.onAdClosed();
        assertTapToStart(shadowOf(start).getNextStartedActivity());
        assertEquals("the next ad is requested", 1, loaded.loads);
    }

    @Test
    public void getStartedWithFacebookShowsALoadedAdAndItsDismissOpensTapToStart() throws Exception {
        AdTestSupport.configure("fb");
        StartActivity start = start();
        idleUntil(() -> false, 100);
        assertTapToStart(getStarted(start));

        InterstitialAdListener listener = listenerOf(start.fbInterstitial);
        AdTestSupport.LoadedFb loaded = new AdTestSupport.LoadedFb(start);
        start.fbInterstitial = loaded;
        assertNull(getStarted(start));
        assertEquals(1, loaded.shown);
        // The Facebook listener is told which ad was dismissed, so the fake is passed in.
        listener.onInterstitialDismissed(loaded);
        assertTapToStart(shadowOf(start).getNextStartedActivity());
        assertEquals(1, loaded.loads);
    }
}
