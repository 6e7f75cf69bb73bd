package com.galvevel.dwnloadfreevideo.freeapp;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: keeps the shared instance, the download directory, the screen width, the
 * app's config value and the cross-promotion items loaded from the ad config's native_url.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    /**
     * Replaced by a new list on every loadAdItems, so lists handed out earlier stay unchanged.
     */
    public static ArrayList<AdItem> adItems = new ArrayList<>();

    public AsyncHttpClient httpClient = new AsyncHttpClient();
    public int configValue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so instance is null until the application has been created.
        instance = this;
    }

    /**
     * Makes sure the download directory exists.
     */
    public void initStorage() {
        // mkdirs returns false both when the folder already exists and when it cannot be made. The
        // result is ignored.
        new File(getDownloadDir()).mkdirs();
    }

    /**
     * The app's movies folder on external storage, or a folder in internal storage when there is
     * no external storage.
     */
    public String getDownloadDir() {
        // getExternalFilesDir returns null when external storage is not available.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            // This fallback folder is not created here. initStorage creates whichever folder this
            // returns.
            dir = new File(getFilesDir(), "download");
        }
        return dir.getAbsolutePath();
    }

    public int getScreenWidth() {
        // This is the pixel width in the current orientation, read anew at each call.
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Reads the installed version code into configValue.
     */
    public void initConfig() {
        try {
            configValue = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 marks the case where the app's own package is not found.
            configValue = 0;
        }
    }

    public int getConfigValue() {
        return configValue;
    }

    /**
     * Loads the cross-promotion list from the first ad config's native_url when its check_native
     * is set, then calls back on the main thread. Without such a config, or when the request or
     * its JSON fails, it calls back with an empty list.
     */
    public void loadAdItems(final LoadCallback callback) {
        // A fresh list is set first. Callers do not see the previous load's items while this one
        // runs, and any failure leaves the list empty.
        adItems = new ArrayList<>();
        // Only the first config entry decides. An empty adConfigs skips the request.
        if (Splace_Activity.adConfigs.isEmpty() || !Splace_Activity.adConfigs.get(0).check_native) {
            // In this branch the callback runs synchronously, before loadAdItems returns.
            callback.onLoaded();
            return;
        }
        httpClient.get(Splace_Activity.adConfigs.get(0).native_url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // adItems is assigned only after the whole array has parsed. A bad entry
                    // leaves the empty list, not a partial one.
                    adItems = parseAdItems(responseString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The callback runs whether or not parsing succeeded.
                callback.onLoaded();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures, including responses with non-success status codes, leave adItems as
                // the empty list.
                callback.onLoaded();
            }
        });
    }

    /**
     * Reads a JSON array of {name, icon, link, privacy} objects.
     */
    public static ArrayList<AdItem> parseAdItems(String json) throws JSONException {
        // Throws JSONException if the text is not a JSON array or an object lacks any of the four
        // keys. getString turns non-string values into text.
        JSONArray array = new JSONArray(json);
        ArrayList<AdItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            AdItem item = new AdItem();
            item.name = object.getString("name");
            item.iconUrl = object.getString("icon");
            item.link = object.getString("link");
            item.privacyUrl = object.getString("privacy");
            items.add(item);
        }
        return items;
    }

    /**
     * One promoted app: its name, icon, store link and privacy policy page.
     */
    public static class AdItem {
        public String name;
        public String iconUrl;
        public String link;
        public String privacyUrl;
    }

    public interface LoadCallback {
        void onLoaded();
    }
}
