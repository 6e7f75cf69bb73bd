/*
 * Shows a full-screen splash, asks for storage permission on newer devices, then posts the package
 * name to an ad-config service while a 6-second timer runs. fetchAdConfig rebuilds the static
 * adConfigs list that StartActivity reads later, and element 0's check_ad picks an AdMob or
 * Facebook interstitial; picking one cancels the timer and leaves moving on to the ad listener.
 * The timer, a failed request and the AdMob listener each open StartActivity and finish this
 * screen. The volatile timedOut flag, set by the timer thread and by onDestroy, keeps a late
 * response from loading an ad or opening StartActivity again.
 */
package com.galvevel.dwnloadfreevideo.freeapp.localad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import app.config.ads.local.helper.AdConfig;
import app.config.ads.local.helper.SplashFbInterstitialListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splace_Activity extends Activity {
    /**
     * Holds this activity, as does hostActivity; both are set in onCreate before any request or
     * timer starts.
     */
    public Context appContext;
    public AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Created only by loadAdmobInterstitial on the admob path; its listener, not the timer, then
     * decides when StartActivity opens.
     */
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Created only on the fb path of a successful response, with the fbinter1 placement;
     * StartActivity loads its own fb ad with fbinter2.
     */
    public InterstitialAd fbInterstitial;
    /**
     * Null until startTimeout runs; onDestroy can come while the permission request is still
     * pending, before any timer exists, hence the null checks wherever it is cancelled.
     */
    public Timer timer;
    /**
     * Written by the Timer thread and read in the response callbacks, hence volatile. Once true,
     * the handlers neither load an ad nor open StartActivity, so only one path moves on.
     */
    public volatile boolean timedOut;

    /**
     * Last success value read from the config service; any value other than 1 stops parsing and
     * leaves adConfigs as it was.
     */
    public int apiSuccess;

    /**
     * Static, and cleared before each config response fills it, so element 0, which all readers
     * use, comes from the latest run.
     */
    public static ArrayList<AdConfig> adConfigs = new ArrayList<>();
    public Activity hostActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which the framework otherwise
        // rejects with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splace__screen);
        appContext = this;
        hostActivity = this;
        timedOut = false;

        try {
            // On API 21 and below, where storage is granted at install, the fetch and the timeout
            // start at once.
            if (Build.VERSION.SDK_INT > 21) {
                boolean hasStoragePermission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                boolean hasStoragePermission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                // ask for storage permissions unless one of them is already granted
                if (!hasStoragePermission1 && !hasStoragePermission2)
                    ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                else {
                    // The request starts first and the timer follows at once, so both run from the
                    // same moment and whichever finishes first decides what happens next.
                    fetchAdConfig();
                    startTimeout();
                }
            } else {
                fetchAdConfig();
                startTimeout();
            }
        } catch (Exception ex) { }
    }

    // called when the user accepts or rejects the permission request
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 1, the one onCreate uses, is handled; results for other codes are
            // ignored.
            case 1: {
                // check if request is cancelled
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted

                    fetchAdConfig();
                    // Both grants, write then read in the order requested, are needed to start the
                    // same fetch-and-timer pair as onCreate; a denial or a cancelled request
                    // finishes the splash with neither started.
                    startTimeout();
                } else {
                    // permission denied
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the foreground clears the flag, so a response that arrives afterwards can
        // again load an ad or navigate.
        timedOut = false;
    }

    /**
     * A splash left early opens nothing later: the timer is cancelled, and timedOut makes a late
     * config response load no ad and open no screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timedOut = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Posts the package name as form field packagename and, when success is 1, rebuilds adConfigs
     * from the data array, one AdConfig per element, then acts on element 0 alone. Every key read
     * below is required: a missing key or wrong type throws JSONException, which is only printed,
     * leaving the list partly filled and the timer running. For example, a three-element array
     * whose second element lacks fbinter3 leaves one config in the list and loads no ad.
     */
    public final void fetchAdConfig() {
        RequestParams params = new RequestParams();
        String packageName = getApplicationContext().getPackageName();
        params.put("packagename", packageName);
        httpClient.post("https://adserver.example/adservice/get_appconfig.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                response.toString();
                try {
                    JSONObject json = new JSONObject(String.valueOf(response));

                    // get api's success status field
                    apiSuccess = json.getInt("success");
                    if(apiSuccess != 1)
                        return;
                    // get the array
                    JSONArray jsonArray = json.getJSONArray("data");
                    adConfigs.clear();
                    for(int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jo = jsonArray.getJSONObject(i);

                        boolean check_native = jo.getBoolean("check_native");
                        String packagename = jo.getString("packagename");
                        String native_url = jo.getString("native_url");

                        String check_ad = jo.getString("check_ad");
                        String admob_appid = jo.getString("admob_appid");
                        String admob_interid = jo.getString("admob_interid");
                        String fbinter1 = jo.getString("fbinter1");
                        String fbinter2 = jo.getString("fbinter2");
                        String fbinter3 = jo.getString("fbinter3");
                        String fbinter4 = jo.getString("fbinter4");
                        String fbinter5 = jo.getString("fbinter5");
                        String fbnative_banner1 = jo.getString("fbnative_banner1");
                        String fbnative_banner2 = jo.getString("fbnative_banner2");
                        String fbnative_banner3 = jo.getString("fbnative_banner3");
                        String fbnative_banner4 = jo.getString("fbnative_banner4");
                        String fbnative_banner5 = jo.getString("fbnative_banner5");
                        String fbnative_banner6 = jo.getString("fbnative_banner6");
                        String fbnative_banner7 = jo.getString("fbnative_banner7");

                        String fbnative1 = jo.getString("fbnative1");
                        String fbnative2 = jo.getString("fbnative2");
                        String fbnative3 = jo.getString("fbnative3");
                        String fbnative4 = jo.getString("fbnative4");

                        AdConfig config = new AdConfig();
                        config.check_native = check_native;
                        config.packagename = packagename;
                        config.native_url = native_url;
                        config.check_ad = check_ad;
                        config.admob_appid = admob_appid;
                        config.admob_interid = admob_interid;
                        config.fbinter1 = fbinter1;
                        config.fbinter2 = fbinter2;
                        config.fbinter3 = fbinter3;
                        config.fbinter4 = fbinter4;
                        config.fbinter5 = fbinter5;
                        config.fbnative_banner1 = fbnative_banner1;
                        config.fbnative_banner2 = fbnative_banner2;
                        config.fbnative_banner3 = fbnative_banner3;
                        config.fbnative_banner4 = fbnative_banner4;
                        config.fbnative_banner5 = fbnative_banner5;
                        config.fbnative_banner6 = fbnative_banner6;
                        config.fbnative_banner7 = fbnative_banner7;
                        config.fbnative1 = fbnative1;
                        config.fbnative2 = fbnative2;
                        config.fbnative3 = fbnative3;
                        config.fbnative4 = fbnative4;

                        adConfigs.add(config);
                    }

                    // An empty array leaves the timer running, like a success value other than 1.
                    if(adConfigs.isEmpty())
                        return;
                    // load the interstitial of the configured ad network
                    if(adConfigs.get(0).check_ad.equals("admob")) {
                        // Cancelling here removes the timer's way out; from now on only the ad
                        // listener moves on. If the timer has already fired, timedOut is true and
                        // the load below is skipped.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }

                        if(!timedOut)
                            loadAdmobInterstitial();
                    }
                    else if(adConfigs.get(0).check_ad.equals("fb")) {
                        // Same hand-off as the admob branch. A check_ad value other than admob or
                        // fb touches nothing, so the timer opens StartActivity after its 6
                        // seconds.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }

                        if(!timedOut) {
                            fbInterstitial = new InterstitialAd(getApplicationContext(), adConfigs.get(0).fbinter1);
                            try {
                                // No navigation for this branch is coded here; it rests with the
                                // listener, which is given this activity.
                                SplashFbInterstitialListener adListener = new SplashFbInterstitialListener(Splace_Activity.this);
                                fbInterstitial.setAdListener(adListener);
                                fbInterstitial.loadAd();
                            } catch (Exception ex) { }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // if api call fails, we will jump directly to home
                if (timer != null) {
                    // Cancelled before navigating so the timer cannot open a second StartActivity
                    // once this one has.
                    timer.cancel();
                    timer.purge();
                }
                // the timeout has already moved on to StartActivity
                if (timedOut)
                    return;
                Intent startIntent = new Intent(Splace_Activity.this, StartActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(startIntent);
                finish();
            }

            // A failure with no body or a JSON body arrives here rather than in the String form.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Delegates with a null body so both failure forms run the same
                // cancel-and-navigate steps.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Schedules one task on the Timer's own background thread; it sets timedOut before navigating,
     * so any response handled afterwards skips both the ad and the navigation.
     */
    public void startTimeout() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timedOut = true;
                Intent startIntent = new Intent(Splace_Activity.this, StartActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(startIntent);
                finish();
            }
        };
        timer = new Timer();
        // Delay in milliseconds: the config request and the ad choice get 6000 ms, six seconds,
        // before the splash moves on regardless.
        timer.schedule(task, 6000);
    }

    /**
     * Initialises the Mobile Ads SDK with the configured app id, then requests an interstitial for
     * the configured unit; the listener is attached after loadAd is called. Element 0 of adConfigs
     * must exist, which the caller has already checked. Exceptions from setup are swallowed.
     */
    public final void loadAdmobInterstitial() {
        try {
            MobileAds.initialize(Splace_Activity.this, adConfigs.get(0).admob_appid);
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            admobInterstitial.setAdUnitId(adConfigs.get(0).admob_interid);
            AdRequest request = new AdRequest.Builder().build();
            admobInterstitial.loadAd(request);

            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The showingAd view stays visible for 4000 ms after the load, then is hidden
                    // just before the ad is shown, so the two never appear together.
                    findViewById(R.id.showingAd).setVisibility(View.VISIBLE);
                    // The Handler binds to the looper of the thread running onAdLoaded, so the
                    // delayed show runs on that same thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.showingAd).setVisibility(View.GONE);
                            admobInterstitial.show();
                        }
                    }, 4000);
                }
                @Override
                public void onAdOpened() {
                    // Code to be executed when the interstitial ad is displayed.
                }
                @Override
                public void onAdClosed() {
                    // Code to be executed when when the interstitial ad is closed.
                    Intent startIntent = new Intent(Splace_Activity.this, StartActivity.class);
                    // Closing the ad is the usual way out on the AdMob path: StartActivity without
                    // a transition, then the splash finishes so back does not return to it.
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(startIntent);
                    finish();
                }
                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    Intent startIntent = new Intent(Splace_Activity.this, StartActivity.class);
                    // A failed load takes the same way out as a close, so the splash does not wait
                    // on an ad that will never show.
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(startIntent);
                    finish();
                }
            });
        }
        catch (Exception ex) { }
    }
}
