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
     * Routes by the slot the click listener set: slot 1 plays the selection saved with it once the
     * ad is dismissed. The ad is then reloaded so the next click can show an ad again.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (fragment.fbClicked == 1 && fragment.selectedVideo.state == DownloadState.completed) {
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
