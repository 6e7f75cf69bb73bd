package com.galvevel.dwnloadfreevideo.freeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.StartActivity;
import com.google.android.gms.ads.AdRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.config.ads.local.helper.AdConfig;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;

/**
 * What the ad tests share: an ad config entry as the server sends it, a client that sends the
 * app's ad-server requests to a local MockWebServer, the listener the app gave a stand-in (so a
 * test can call it as the SDK would) and stand-ins a test makes report a fill.
 */
public class AdTestSupport {

    /** No ad config and no promo list, as before a splash ran (they are static, so tests share them). */
    public static void reset() {
        // These are static, so without this a config or promo list from one test would reach the
        // next.
        Splace_Activity.adConfigs.clear();
        StartActivity.adItems = new ArrayList<>();
        MyApplication.adItems = new ArrayList<>();
    }

    /** One config entry of the given network; every id is its key followed by "-id". */
    public static JSONObject entry(String checkAd, boolean checkNative, String nativeUrl) throws Exception {
        JSONObject entry = new JSONObject();
        // getFields gives the public fields only; each becomes a string key, e.g. fbinter1 →
        // "fbinter1-id".
        for (Field field : AdConfig.class.getFields()) {
            entry.put(field.getName(), field.getName() + "-id");
        }
        // Put after the loop so these keys, if AdConfig also has them as fields, hold these values
        // and not an "-id" string.
        entry.put("check_native", checkNative);
        entry.put("native_url", nativeUrl);
        entry.put("check_ad", checkAd);
        return entry;
    }

    /** Makes the given network the configured one, as a splash that read it would. */
    public static AdConfig configure(String checkAd) {
        AdConfig config = new AdConfig();
        config.check_ad = checkAd;
        // One name per kind of Facebook id; LoadedFb is built with the same "fbinter".
        config.fbinter1 = config.fbinter2 = config.fbinter3 = config.fbinter4 = config.fbinter5 = "fbinter";
        config.fbnative1 = config.fbnative2 = config.fbnative3 = "fbnative";
        config.fbnative_banner1 = config.fbnative_banner2 = config.fbnative_banner3 = "fbbanner";
        config.fbnative_banner4 = config.fbnative_banner5 = config.fbnative_banner6 = "fbbanner";
        // Appends rather than replaces: calling this twice without reset() or clear() leaves two
        // entries.
        Splace_Activity.adConfigs.add(config);
        return config;
    }

    /** The listener the app set on a stand-in ad. */
    @SuppressWarnings("unchecked")
    public static <T> T listenerOf(Object ad) throws Exception {
        Class<?> type = ad.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField("listener");
                field.setAccessible(true);
                return (T) field.get(ad);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    /** Runs the main looper until the condition holds (at most the given time). */
    public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each idle. With () -> false this idles for the whole
        // time, which the tests use as a fixed wait.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Real time passes between idles, so work off the main thread can finish and post
            // back.
            Thread.sleep(20);
        }
        // One more idle, so work posted during the last sleep runs even after time ran out.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The next screen the activity starts within the given time, or null. */
    public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first one found is kept in
        // the array (a lambda cannot assign a local) and is not polled again.
        idleUntil(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return started[0];
    }

    /** Sends requests for the app's ad server (https://adserver.example) to the local server. */
    public static class LocalClient extends AsyncHttpClient {
        final MockWebServer server;

        public LocalClient(MockWebServer server) {
            this.server = server;
        }

        @Override
        public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
            String local = server.url("/").toString();
            return super.post(url.replace("https://adserver.example/", local), params, handler);
        }
    }

    /** An AdMob interstitial that a test made report a fill: show() and loads are counted. */
    public static class LoadedAdmob extends com.google.android.gms.ads.InterstitialAd {
        public int shown, loads;

        public LoadedAdmob(Context context) {
            super(context);
        }

        @Override
        public boolean isLoaded() {
            // Always true, so the app takes its show branch; loadAd only counts and sends no
            // request.
            return true;
        }

        @Override
        public void show() {
            shown++;
        }

        @Override
        public void loadAd(AdRequest request) {
            loads++;
        }
    }

    /** A Facebook interstitial that a test made report a fill: show() and loads are counted. */
    public static class LoadedFb extends com.facebook.ads.InterstitialAd {
        public int shown, loads;

        public LoadedFb(Context context) {
            super(context, "fbinter");
        }

        @Override
        public boolean isAdLoaded() {
            return true;
        }

        @Override
        public boolean show() {
            shown++;
            return true;
        }

        @Override
        public void loadAd() {
            loads++;
        }
    }
}
