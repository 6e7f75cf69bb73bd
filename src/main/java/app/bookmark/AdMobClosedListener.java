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
     * Routes by the slot the click listener set: slot 1 plays the video the user tapped before the
     * ad, using the selection saved with it. The next interstitial is then loaded.
     */
    @Override
    public void onAdClosed() {
        if (fragment.admobClicked == 1 && fragment.selectedVideo.state == DownloadState.completed) {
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
