/*
 * Decides where the main screen goes after a Google interstitial is closed. The activity records
 * which button was pressed in admobAdSlot before showing the ad, and onAdClosed reads that value
 * to open the matching screen. Most destinations first need a storage permission: if it is
 * missing, only the permission request is made. After a successful navigation the next
 * interstitial is requested, so one is ready for the next tap.
 */
package app.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvevel.dwnloadfreevideo.freeapp.activity.BookmarkAndHistoryActivity;
import com.galvevel.dwnloadfreevideo.freeapp.activity.Mainactivity;
import com.galvevel.dwnloadfreevideo.freeapp.activity.SearchActivity;
import com.galvevel.dwnloadfreevideo.freeapp.activity.UserTipsActivity;
import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoManageActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Admob interstitial ad listener to handle ad events.
 */
public class MainInterstitialCloseListener extends AdListener {

    /**
     * Read-only link back to the main activity; its admobAdSlot field selects the destination.
     */
    public final Mainactivity activity;

    public MainInterstitialCloseListener(Mainactivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens when loading finishes; the ad is shown elsewhere.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failed load only reaches the base listener, so no navigation happens until an ad is
        // closed.
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdClosed() {
        // The checks are separate ifs, but admobAdSlot holds one value, so at most one branch
        // runs; any value outside 1 to 9 closes the ad without navigating.
        if (activity.admobAdSlot == 1) {
            // Slots 1 and 9 need no permission and always navigate.
            activity.startActivity(new Intent(activity, BookmarkAndHistoryActivity.class));
            activity.loadAdmobInterstitial();
        }

        if (activity.admobAdSlot == 2) {
            // Slots 2 to 6 and 8 need write permission before opening the in-app browser.
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 marks a write-permission request in the activity's permission
                // callback. The early return skips both the navigation and loading the next ad.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            } else {
                // Slots 2 to 6 differ only in the fixed start URL passed under the "URL" extra.
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://www.dailymotion.com/");
                activity.startActivity(intent);
                // The next interstitial is requested only after navigating; a refused permission
                // leaves none loaded here.
                activity.loadAdmobInterstitial();
            }
        }

        if (activity.admobAdSlot == 3) {
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            } else {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://www.instagram.com/");
                activity.startActivity(intent);
                activity.loadAdmobInterstitial();
            }
        }

        if (activity.admobAdSlot == 4) {
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            } else {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://twitter.com");
                activity.startActivity(intent);
                activity.loadAdmobInterstitial();

            }
        }


        if (activity.admobAdSlot == 5) {
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            } else {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://vimeo.com/");
                activity.startActivity(intent);
                activity.loadAdmobInterstitial();
            }
        }


        if (activity.admobAdSlot == 6) {
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            } else {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://www.facebook.com");
                activity.startActivity(intent);
                activity.loadAdmobInterstitial();
            }
        }


        if (activity.admobAdSlot == 7) {
            // Slot 7 opens the downloaded-video manager, so it checks read permission rather than
            // write permission.
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 separates this read request from the write requests that use 0.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return;
            } else {
                Intent intent = new Intent(activity, VideoManageActivity.class);
                // Passes 0 under the "CURREUNT_ITEM" key; the key must match exactly what
                // VideoManageActivity reads, spelling included.
                intent.putExtra("CURREUNT_ITEM", 0);
                activity.startActivity(intent);
                activity.loadAdmobInterstitial();
            }
        }

        if (activity.admobAdSlot == 8) {
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            } else {
                // Slot 8 opens the search screen with no "URL" extra, unlike slots 2 to 6.
                activity.startActivity(new Intent(activity, SearchActivity.class));
                activity.loadAdmobInterstitial();
            }
        }


        if (activity.admobAdSlot == 9) {
            activity.startActivity(new Intent(activity, UserTipsActivity.class));
            activity.loadAdmobInterstitial();
        }


    }
}
