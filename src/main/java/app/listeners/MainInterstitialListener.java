/*
 * Decides where the main screen goes after a Facebook interstitial is dismissed. The activity
 * stores the pressed button's number in fbAdSlot before showing the ad; onInterstitialDismissed
 * maps that number to a screen, using the same numbering as the Google listener. Slots 2 to 8
 * first check a storage permission and only request it if it is missing. After each successful
 * navigation the activity's fbInterstitialAd is loaded again, so the next tap has an ad ready. The
 * remaining callbacks do nothing.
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook interstitial ad listener to handle ad events.
 */
public class MainInterstitialListener implements InterstitialAdListener {

    /**
     * The activity that owns both fbAdSlot and fbInterstitialAd, which this listener reads and
     * reloads.
     */
    public final Mainactivity activity;

    public MainInterstitialListener(Mainactivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is done on display; navigation waits for dismissal.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback

        if (activity.fbAdSlot == 1) {
            // Slot 1 opens bookmarks and history without a permission check.
            activity.startActivity(new Intent(activity, BookmarkAndHistoryActivity.class));
            // The same ad object is reloaded, so it can be shown again on the next tap.
            activity.fbInterstitialAd.loadAd();
        }

        // Only one branch can match, because fbAdSlot holds one value; values outside 1 to 9
        // dismiss the ad without navigating.
        if (activity.fbAdSlot == 2) {
            // Slots 2 to 6 and 8 need write permission before the in-app browser opens.
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 marks a write request in the activity's result callback.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                // Returning here skips both the navigation and reloading the ad, so the user must
                // tap again once permission is granted.
                return;
            } else {
                // Slots 2 to 6 share this body and differ only in the start URL under "URL".
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://www.dailymotion.com/");
                activity.startActivity(intent);
                activity.fbInterstitialAd.loadAd();
            }
        }

        if (activity.fbAdSlot == 3) {
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            } else {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://www.instagram.com/");
                activity.startActivity(intent);
                activity.fbInterstitialAd.loadAd();
            }
        }

        if (activity.fbAdSlot == 4) {
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            } else {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://twitter.com");
                activity.startActivity(intent);
                activity.fbInterstitialAd.loadAd();

            }
        }


        if (activity.fbAdSlot == 5) {
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            } else {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://vimeo.com/");
                activity.startActivity(intent);
                activity.fbInterstitialAd.loadAd();
            }
        }


        if (activity.fbAdSlot == 6) {
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            } else {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("URL", "https://www.facebook.com");
                activity.startActivity(intent);
                activity.fbInterstitialAd.loadAd();
            }
        }


        if (activity.fbAdSlot == 7) {
            // Slot 7 opens the downloaded-video manager and so checks read permission instead.
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 keeps the read request separate from the write requests.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return;
            } else {
                Intent intent = new Intent(activity, VideoManageActivity.class);
                // The extra key keeps the exact spelling "CURREUNT_ITEM", which the receiving
                // activity must match; 0 is the value passed.
                intent.putExtra("CURREUNT_ITEM", 0);
                activity.startActivity(intent);
                activity.fbInterstitialAd.loadAd();
            }
        }

        if (activity.fbAdSlot == 8) {
            int code = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            } else {
                // Slot 8 opens search with no start URL.
                activity.startActivity(new Intent(activity, SearchActivity.class));
                activity.fbInterstitialAd.loadAd();
            }
        }


        if (activity.fbAdSlot == 9) {
            // Slot 9 opens the tips screen with no permission check.
            activity.startActivity(new Intent(activity, UserTipsActivity.class));
            activity.fbInterstitialAd.loadAd();
        }


    }

    /**
     * Load errors are ignored, so on failure the next dismissal never comes and no reload is
     * tried.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback

    }

    /**
     * Showing the ad is left to the activity, which calls show itself.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded
    }

    /**
     * Clicks need no handling; navigation waits for dismissal.
     */
    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    /**
     * Impressions are counted by the ad SDK alone.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback

    }
}
