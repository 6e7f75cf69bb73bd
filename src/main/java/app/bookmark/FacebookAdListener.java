package app.bookmark;

import android.content.Intent;

import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoLocalPlayActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import video.download.entity.DownloadEntry.DownloadState;

// Facebook
public class FacebookAdListener implements InterstitialAdListener {

    public final VideoFolderFragment fragment;

    public FacebookAdListener(VideoFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Plays the selection saved by the click listener once the ad is dismissed, and then reloads
     * so the next click can show an ad again.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (fragment.selectedVideo.state == DownloadState.completed) {
            Intent intent = new Intent(fragment.activity, VideoLocalPlayActivity.class);
            intent.putExtra("URL", fragment.selectedFile.getAbsolutePath());
            fragment.startActivity(intent);
        }

        fragment.interstitialAd.loadAd();

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
