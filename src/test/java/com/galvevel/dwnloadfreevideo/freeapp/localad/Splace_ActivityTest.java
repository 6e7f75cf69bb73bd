/*
 * Runs Splace_Activity against a MockWebServer on loopback, reached through
 * AdTestSupport.LocalClient and serving one JSON answer: a success flag plus a data array of ad
 * config entries. The client is placed in the activity before setup, so the request made while it
 * is created goes to the local server. Tests wait through AdTestSupport for the next started
 * activity, which must be StartActivity. They then check the shared Splace_Activity.adConfigs
 * list, which interstitial field is set and whether timedOut was reached. AdTestSupport.reset runs
 * before and after each test, and tearDown cancels the splash's timer.
 */
package com.galvevel.dwnloadfreevideo.freeapp.localad;

import static com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport.entry;
import static com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport.idleUntil;
import static com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.galvevel.dwnloadfreevideo.freeapp.AdTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.InetAddress;

import app.config.ads.local.helper.AdConfig;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The splash: the ad config it fetches (here from a local server) and the screen it moves on to. */
@RunWith(RobolectricTestRunner.class)
public class Splace_ActivityTest {
    MockWebServer server = new MockWebServer();
    /**
     * Kept so tearDown can reach the splash's timer.
     */
    Splace_Activity splash;

    @After
    public void clearAds() {
        AdTestSupport.reset();
    }

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // The timer may be null when the splash never created it; cancelling stops a pending
        // timeout from firing after the test.
        if (splash != null && splash.timer != null) {
            splash.timer.cancel();
        }
        server.shutdown();
    }

    /**
     * Queues one answer of the form {success, data:[entries]} and builds the splash with the local
     * client in place. With no entries, data is an empty array.
     */
    Splace_Activity splashServing(int success, JSONObject... entries) {
        JSONObject body = new JSONObject();
        try {
            body.put("success", success);
            body.put("data", new JSONArray(java.util.Arrays.asList(entries)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString()));
        ActivityController<Splace_Activity> controller = Robolectric.buildActivity(Splace_Activity.class);
        // The client is set after construction but before setup, so onCreate already uses it.
        controller.get().httpClient = new AdTestSupport.LocalClient(server);
        splash = controller.setup().get();
        return splash;
    }

    static void assertOpensStart(Intent next) {
        assertNotNull("the splash moved on", next);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void admobConfigIsReadAndTheUnfilledInterstitialMovesOnAtOnce() throws Exception {
        JSONObject sent = entry("admob", true, "http://promo.example/list");
        splashServing(1, sent);
        // Allows up to 5 s for the next start; with an unfilled interstitial, the splash moves on
        // well before the six-second timeout the last test measures.
        assertOpensStart(nextStarted(splash, 5000));
        assertFalse("moved on before the timeout", splash.timedOut);
        assertNotNull(splash.admobInterstitial);
        assertNull(splash.fbInterstitial);
        assertTrue(splash.isFinishing());

        RecordedRequest request = server.takeRequest();
        assertEquals("/adservice/get_appconfig.php", request.getPath());
        assertEquals("packagename=" + splash.getPackageName(), request.getBody().readUtf8());
        assertEquals(1, Splace_Activity.adConfigs.size());
        AdConfig read = Splace_Activity.adConfigs.get(0);
        // Every public field of AdConfig must equal the same-named key of the sent entry. Both
        // sides are compared as strings, so numbers and booleans match whatever type the field
        // holds.
        for (Field field : AdConfig.class.getFields()) {
            assertEquals(field.getName(), String.valueOf(sent.get(field.getName())), String.valueOf(field.get(read)));
        }
    }

    @Test
    public void fbConfigMovesOnThroughTheFacebookInterstitialError() throws Exception {
        splashServing(1, entry("fb", false, ""));
        assertOpensStart(nextStarted(splash, 5000));
        assertFalse(splash.timedOut);
        assertNotNull(splash.fbInterstitial);
        assertNull(splash.admobInterstitial);
        assertEquals("fbinter1-id", Splace_Activity.adConfigs.get(0).fbinter1);
    }

    @Test
    public void aMissingFieldDropsThatEntryAndTheRestAndLoadsNoAd() throws Exception {
        // With one key removed, the second of the three entries is invalid.
        JSONObject bad = entry("admob", false, "");
        bad.remove("fbnative4");
        splashServing(1, entry("admob", false, ""), bad, entry("fb", false, ""));
        // Only the first entry is kept: reading stops at the invalid entry, so the valid third one
        // is dropped as well.
        assertTrue(idleUntil(() -> Splace_Activity.adConfigs.size() > 0, 5000));
        // One second with nothing started shows that no ad path moved the splash on; the timeout
        // is longer than that.
        assertNull("nothing opened before the timeout", nextStarted(splash, 1000));
        assertEquals(1, Splace_Activity.adConfigs.size());
        assertNull(splash.admobInterstitial);
        assertNull(splash.fbInterstitial);
    }

    @Test
    public void anEmptyConfigListLoadsNoAdAndWaitsForTheTimeout() throws Exception {
        splashServing(1);
        // Waits for the request first, so the one-second window below starts after the config was
        // asked for.
        assertTrue(idleUntil(() -> server.getRequestCount() > 0, 5000));
        assertNull("nothing opened before the timeout", nextStarted(splash, 1000));
        assertTrue(Splace_Activity.adConfigs.isEmpty());
    }

    @Test
    public void onApi21TheConfigIsFetchedWithoutAskingForStorage() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is 21 only while the activity is built, and finally restores the real value so
        // other tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            splashServing(1, entry("fb", false, ""));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertOpensStart(nextStarted(splash, 5000));
    }

    @Test
    public void aFailedAnswerWaitsForTheSixSecondTimeout() throws Exception {
        // The start time is taken before the splash is built, so the elapsed check covers the
        // whole timeout.
        long start = System.currentTimeMillis();
        splashServing(0, entry("admob", false, ""));
        assertTrue(idleUntil(() -> server.getRequestCount() > 0, 5000));
        // The 9 s limit leaves room for the 6 s timeout plus test overhead.
        Intent next = nextStarted(splash, 9000);
        // With success 0, adConfigs stays empty and no ad loads, so only the timeout can move the
        // splash on.
        assertTrue("waited for the timeout", System.currentTimeMillis() - start >= 6000);
        assertOpensStart(next);
        assertTrue(splash.timedOut);
        assertTrue(Splace_Activity.adConfigs.isEmpty());
        assertNull(splash.admobInterstitial);
    }
}
