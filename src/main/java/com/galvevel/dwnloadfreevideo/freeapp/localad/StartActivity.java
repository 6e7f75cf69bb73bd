/*
 * Runs the start screen reached from the splash: a get-started button that may show an
 * interstitial before opening TapToStartActivity, a three-column grid of local ad items, a terms
 * dialog, and a download-count post made once per install. Element 0 of Splace_Activity.adConfigs
 * names the ad network; once MyApplication reports its ad items, onCreate preloads the matching
 * AdMob or Facebook interstitial, and the button shows it if loaded or else navigates directly.
 * Dismissing either ad opens TapToStartActivity and requests the next one. An ACTION_CLOSE
 * broadcast finishes this screen through a receiver registered in onCreate and unregistered in
 * onDestroy.
 */
package com.galvevel.dwnloadfreevideo.freeapp.localad;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import app.config.ads.local.helper.AdConfigConstants;
import app.config.ads.local.helper.AdItemClickListener;
import app.config.ads.local.helper.AdViewHolder;
import app.config.ads.local.helper.RecyclerClickHelper;
import d.h.a.e_2;

import f.a.a.a.c_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {
    public Context appContext;
    public RelativeLayout localAdLayout;
    public RecyclerView adRecyclerView;
    public AdAdapter adAdapter;
    /**
     * Static, and replaced in onLoaded by the application's list itself; the adapter reads it on
     * every bind and count, so changing it needs an adapter notification.
     */
    public static ArrayList<MyApplication.AdItem> adItems = new ArrayList<>();
    public ImageView getStartedButton;
    public CloseReceiver closeReceiver;
    /**
     * Created only when element 0 names admob, so it stays null with no config or an fb config;
     * the button checks for null before use.
     */
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Created only for an fb config, with the fbinter2 placement where the splash uses fbinter1.
     */
    public InterstitialAd fbInterstitial;

    public AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Holds the success value of the download-count response, used only in the toast.
     */
    public int updateCount = 0;

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this screen by itself; it only starts
        // AdViewExitActivity.
        Intent intent = new Intent(appContext, AdViewExitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        appContext = this;

        getStartedButton = findViewById(R.id.btn_getStarted);
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list, as left when no config response has filled it, means no ad: the
                // tap goes straight to TapToStartActivity.
                if(Splace_Activity.adConfigs == null || Splace_Activity.adConfigs.size() <= 0) {
                    // CLEAR_TOP brings back a TapToStartActivity already in the task, closing what
                    // sits above it, so repeated taps do not stack copies.
                    Intent intent = new Intent(StartActivity.this, TapToStartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else {
                    // check_ad of element 0 picks the branch; a value other than admob or fb makes
                    // the tap do nothing.
                    if (Splace_Activity.adConfigs.get(0).check_ad.equals("admob")) {
                        // With admobEnabled false the tap moves on without an ad even if one has
                        // loaded.
                        if (!AdConfigConstants.admobEnabled) {
                            Intent intent = new Intent(StartActivity.this, TapToStartActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            // admobInterstitial is only set once onLoaded runs; before that the
                            // tap navigates as if no ad were loaded.
                            if (admobInterstitial != null && admobInterstitial.isLoaded())
                                admobInterstitial.show();
                            else {
                                Intent intent = new Intent(StartActivity.this, TapToStartActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    } else if (Splace_Activity.adConfigs.get(0).check_ad.equals("fb")) {
                        // Until the fb load completes, or after it fails, isAdLoaded is false and
                        // the tap navigates without an ad.
                        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                            // show ad
                            fbInterstitial.show();
                        } else {
                            Intent intent = new Intent(StartActivity.this, TapToStartActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        localAdLayout = findViewById(R.id.localad);
        // Hidden until the application reports its ad items, then shown even when the list is
        // empty.
        localAdLayout.setVisibility(View.GONE);

        // register receiver for close broadcasts
        try {
            IntentFilter filter = new IntentFilter("ACTION_CLOSE");
            closeReceiver = new CloseReceiver();
            // Paired with unregisterReceiver in onDestroy; the filter admits only the ACTION_CLOSE
            // action.
            registerReceiver(closeReceiver, filter);

            // get ad items from application
            MyApplication app = (MyApplication) (getApplication());
            // Everything that depends on the ad items, namely the terms dialog, the grid and the
            // interstitial preload, waits for this callback.
            app.loadAdItems(new MyApplication.LoadCallback() {
                @Override
                public void onLoaded() {
                    adItems = MyApplication.adItems;
                    // Runs only once adItems is set, because the dialog takes its URL from the
                    // first item.
                    showTermsDialog();

                    localAdLayout.setVisibility(View.VISIBLE);
                    boolean b = adItems != null && adItems.size() > 0;

                    if (b) {
                        adRecyclerView = findViewById(R.id.ad_recycle_view);
                        adRecyclerView.setHasFixedSize(true);
                        adRecyclerView.setLayoutFrozen(true);
                        // Three columns filled row by row: 7 items give rows of 3, 3 and 1.
                        GridLayoutManager layoutManager = new GridLayoutManager(StartActivity.this, 3);
                        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

                        adRecyclerView.setLayoutManager(layoutManager);
                        adAdapter = new AdAdapter(appContext);
                        adRecyclerView.setAdapter(adAdapter);

                        // Taps go through the helper attached to the grid, whose listener is built
                        // with this activity rather than with the adapter.
                        RecyclerClickHelper.attach(adRecyclerView)
                                .onItemClickListener = new AdItemClickListener(StartActivity.this);
                    }

                    // show ad on start page
                    if(Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
                        final e_2 dialog = new e_2(StartActivity.this);
                        dialog.a(e_2.c_2.SPIN_INDETERMINATE);
                        dialog.a("Please wait");
                        dialog.g = 100;
                        dialog.c();
                        dialog.a(90);
                        if (dialog.b()) {
                            dialog.a.setCancelable(false);
                            dialog.a.setOnCancelListener(null);
                        }

                        // Posted before the interstitial load starts, so the 3500 ms wait overlaps
                        // the ad request.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A screen destroyed meanwhile has already lost the window.
                                if (!isDestroyed())
                                    dialog.a();
                            }
                        }, 3500);

                        // Preloading now lets the button show the ad at once; this test matches
                        // the button's own admob or fb test on element 0.
                        if (Splace_Activity.adConfigs.get(0).check_ad.equals("admob")) {
                            loadAdmobInterstitial();
                        }
                        else if (Splace_Activity.adConfigs.get(0).check_ad.equals("fb")) {
                            loadFbInterstitial();
                        }
                    }
                }
            });

            // increment download count
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
            // The key is absent on first launch, so the false default marks a first run. The flag
            // is saved without waiting for the asynchronous post, so a lost post is not retried on
            // later launches.
            boolean firstRun = pref.getBoolean("install_pref_vd", false);

            if (!firstRun) {            //if running for first time
                incrementDownloadCount();

                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("install_pref_vd", true);
                editor.apply();
            }
        }
        catch (Exception ex) { }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; an activity destroyed with its receiver still
        // registered leaks it.
        unregisterReceiver(closeReceiver);
    }

    /**
     * Builds the same dialog as showTermsDialog, but with fixed policy addresses rather than the
     * first ad item's privacyUrl. The dialog's no-argument callback finishes this screen and the
     * boolean one does nothing; any exception is swallowed and no dialog appears.
     */
    public final void showPrivacyPolicy() {
        try {
            c_2 dialog = new c_2(this, "http://cdn.example/privacy/policy.htm", "http://cdn.example/privacy/policy.htm");
            dialog.o = new c_2.a() {
                @Override
                public void a() {
                    finish();
                }

                @Override
                public void a(boolean accepted) {
                }
            };
            dialog.a("We DO NOT collect or gather any personal information while you visit, freeapp or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");
            dialog.a("Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information (\'PII\') you may occasionally provide to us via Internet (the\'Google Play\'Platform)");
            dialog.a("1. Your prior permission.");
            dialog.a("2. By the applicable law within or outside your country of residence, legal process, litigation requests.");
            dialog.a("3. By requests from public and governmental authorities.");
            dialog.a("2. Ad Networks and Cross Promotion Ads\n" +
                    "\n" +
                    "We welcome the third parties ad networks for accepting advertisements (banners, interstitials and video ads etc\u2026). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n" +
                    "\n" +
                    "We promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or app while you are using a different games or apps of ours.\n" +
                    "\n" +
                    "We display ads to cross promote apps and games of third parties.\n" +
                    "\n" +
                    "We do not gather or share any of your personal identification information to display ads.");
            dialog.a("Privacy Policy Changes.");
            dialog.a("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");

            dialog.b_4 = Color.parseColor("#222222");
            dialog.f_3 = ContextCompat.getColor(this, R.color.colorPrimary);
            dialog.k = "Terms of Service";
            dialog.l = "If you click on {accept}, you acknowledge that it makes the content present and all the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{/privacy}.";
            dialog.a();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Binds adItems by position into holders inflated from adview_listitem; the constructor
     * ignores its context, and the adapter is attached only when adItems was non-empty at load
     * time.
     */
    public class AdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public AdAdapter(Context applicationContext) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v  = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
            AdViewHolder vh = new AdViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AdViewHolder vh = (AdViewHolder)holder;
            // Any exception while binding, such as a position past the end of adItems, is
            // swallowed, and the recycled row keeps whatever it last showed.
            try {
                // Picasso fetches the icon in the background and sets it when ready, with no
                // completion callback.
                Picasso.with(StartActivity.this)
                        .load(adItems.get(position).iconUrl).into(vh.icon, null);
                vh.title.setText(adItems.get(position).name);
                vh.title.setTextSize(11);
                // Selection lets the title scroll when its layout uses marquee ellipsizing.
                vh.title.setSelected(true);
            }catch (Exception ex) { }
        }

        @Override
        public int getItemCount() {
            return adItems.size();
        }
    }

    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter already limits deliveries to ACTION_CLOSE, so this test passes for each
            // broadcast received through it.
            if(action.equals("ACTION_CLOSE")) {
                finish();
            }
        }
    }

    /**
     * Uses the first ad item's privacyUrl for both URL arguments; with an empty adItems the get
     * throws inside the try and no dialog appears. The no-argument callback finishes this screen,
     * so the start screen closes along with the dialog's exit.
     */
    public final void showTermsDialog() {
        try {
            c_2 dialog = new c_2(this, adItems.get(0).privacyUrl, adItems.get(0).privacyUrl);
            dialog.o = new c_2.a() {
                @Override
                public void a() {
                    finish();
                }

                @Override
                public void a(boolean accepted) {
                }
            };
            dialog.a("We DO NOT collect or gather any personal information while you visit, freeapp or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");
            dialog.a("Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information (\'PII\') you may occasionally provide to us via Internet (the\'Google Play\'Platform)");
            dialog.a("1. Your prior permission.");
            dialog.a("2. By the applicable law within or outside your country of residence, legal process, litigation requests.");
            dialog.a("3. By requests from public and governmental authorities.");
            dialog.a("2. Ad Networks and Cross Promotion Ads\n" +
                    "\n" +
                    "We welcome the third parties ad networks for accepting advertisements (banners, interstitials and video ads etc\u2026). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n" +
                    "\n" +
                    "We promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or app while you are using a different games or apps of ours.\n" +
                    "\n" +
                    "We display ads to cross promote apps and games of third parties.\n" +
                    "\n" +
                    "We do not gather or share any of your personal identification information to display ads.");
            dialog.a("Privacy Policy Changes.");
            dialog.a("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");

            dialog.b_4 = Color.parseColor("#222222");
            dialog.f_3 = ContextCompat.getColor(this, R.color.colorPrimary);
            dialog.k = "Terms of Service";
            dialog.l = "If you click on {accept}, you acknowledge that it makes the content present and all the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{/privacy}.";
            dialog.a();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Uses the application context and the unit id from AdConfigConstants, not the admob_interid
     * of the splash config. The first load starts only after the listener is set. After each close
     * the listener opens TapToStartActivity and loads a fresh ad, since a shown AdMob interstitial
     * cannot be shown again.
     */
    public final void loadAdmobInterstitial() {
        try {
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            admobInterstitial.setAdUnitId(AdConfigConstants.admobInterstitialId);
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    Intent intent = new Intent(StartActivity.this, TapToStartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    retryAdmobRequest();
                }

                // Only the base AdListener method runs, with no retry, so isLoaded stays false and
                // taps move on without an ad.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                }

            });
            // Start loading the ad now so that it is ready when the user taps start.
            retryAdmobRequest();
        }
        catch (Exception ex) { }
    }

    public final void loadFbInterstitial() {
        // Built outside the try, so an exception from construction is not caught here.
        fbInterstitial = new InterstitialAd(this, Splace_Activity.adConfigs.get(0).fbinter2);
        try {
            // ad listener
            InterstitialAdListener adListener = new InterstitialAdListener () {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // ad displayed
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // ad loaded
                }

                // Dismissal is the usual way out for the fb ad: open TapToStartActivity, then load
                // again so a later tap can show a fresh ad.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // start activity
                    Intent intent = new Intent(StartActivity.this, TapToStartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    // load new
                    fbInterstitial.loadAd();
                }

                // Errors are ignored; isAdLoaded stays false and the button navigates without an
                // ad.
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            // set listener
            fbInterstitial.setAdListener(adListener);
            fbInterstitial.loadAd();
        }
        catch(Exception ex) { }
    }

    /**
     * Needs admobInterstitial created by loadAdmobInterstitial first; it runs there for the first
     * load and in onAdClosed for each reload.
     */
    public final void retryAdmobRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        admobInterstitial.loadAd(adRequest);
    }

    /**
     * Posts the package name and shows the returned success value in a long toast; failures are
     * ignored. onCreate calls it only on a first run.
     */
    public void incrementDownloadCount() {
        RequestParams params = new RequestParams();
        String packageName = appContext.getPackageName();
        params.put("packagename", packageName);
        httpClient.post("https://adserver.example/localadservice/updatedownloadcount.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                response.toString();
                try {
                    JSONObject json = new JSONObject(String.valueOf(response));
                    // A missing or non-integer success field throws and is only printed, leaving
                    // updateCount unchanged and showing no toast.
                    updateCount = json.getInt("success");
                    Toast.makeText(getApplicationContext(), "updatecounter = " + updateCount, Toast.LENGTH_LONG).show();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // if api call fails
            }
        });
    }

    /**
     * Opens the store page for the package through the market scheme, and falls back to the web
     * listing when no activity handles that scheme.
     */
    public final void openMarket(String packageName){
        try {
            appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                    ("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                    ("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
