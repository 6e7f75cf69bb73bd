package app.bookmark;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoLocalPlayActivity;

import video.download.entity.DownloadEntry.DownloadState;

//Admob
public class AdMobClosedListener extends AdListener {

    public final VideoFolderFragment fragment;

    public AdMobClosedListener(VideoFolderFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Plays the video the user tapped before the ad, using the selection saved by the click
     * listener, and then loads the next interstitial.
     */
    @Override
    public void onAdClosed() {
        if (fragment.selectedVideo.state == DownloadState.completed) {
            Intent intent = new Intent(fragment.activity, VideoLocalPlayActivity.class);
            intent.putExtra("URL", fragment.selectedFile.getAbsolutePath());
            fragment.startActivity(intent);
        }

        fragment.loadAdMobRequest();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLoaded() {

    }

}
