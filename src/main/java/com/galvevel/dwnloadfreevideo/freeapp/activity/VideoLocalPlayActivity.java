/*
 * Plays the video whose URL arrives in the "URL" intent extra in a JZVideoPlayerStandard, and
 * requests one native ad from the network named by the first Splace_Activity.adConfigs entry.
 * AdMob results go to a VideoAdmobListener and Facebook results to a VideoNativeAdListener, and
 * both are given this activity. renderFbNativeAd fills native_ad_container from a loaded Facebook
 * NativeAd. Back presses and pausing are passed to the player's static methods so playback state
 * is handled there first.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.base.DefaultBaseAppCompatActivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import app.config.ads.local.helper.AdConfigConstants;
import app.listeners.VideoAdmobListener;
import app.listeners.VideoNativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class VideoLocalPlayActivity extends DefaultBaseAppCompatActivity {
    public CardView cardAdmobMedium;
    public NativeAd fbNativeAd;
    public LinearLayout nativeAdContainer;
    public LinearLayout adUnitView;
    public String videoUrl;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_video_local_play);
        // videoUrl stays null if the intent has no "URL" extra, and it is passed to the player
        // unchanged.
        this.videoUrl = getIntent().getStringExtra("URL");
        this.cardAdmobMedium=findViewById(R.id.card_admobmediumnative);
        if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
            if (Splace_Activity.adConfigs.get(0).check_ad.equals("admob")) {
                try {
                if (AdConfigConstants.admobEnabled) {
                    // This branch is wrapped in a try block that drops exceptions, so a setup
                    // failure only means no AdMob ad.
                    MobileAds.initialize(this, AdConfigConstants.admobAppId);
                    String adUnitId = AdConfigConstants.admobNativeId;
                    // Native ad loader for the configured ad unit
                    VideoAdmobListener listener = new VideoAdmobListener(this);
                    new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(listener).build().loadAd(new AdRequest.Builder().build());
                }
                }catch (Exception e){}
            } else if (Splace_Activity.adConfigs.get(0).check_ad.equals("fb")) {
                // The Facebook ad uses the fbnative3 unit and is kept in fbNativeAd for the
                // lifetime of the activity.
                this.fbNativeAd = new NativeAd(this, Splace_Activity.adConfigs.get(0).fbnative3);
                this.fbNativeAd.setAdListener(new VideoNativeAdListener(this));
                this.fbNativeAd.loadAd();
            }
        }
    }

    @Override
    public void initViews() {
        JZVideoPlayerStandard videoView=((JZVideoPlayerStandard) findViewById(R.id.videoplayer));
        // Playback starts immediately in the normal window mode with an empty title.
        videoView.setUp(this.videoUrl, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        videoView.startVideo();
        // The player's back button is shown and made to close the screen.
        videoView.backButton.setVisibility(View.VISIBLE);
        videoView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These are static fields of JZVideoPlayer, so the values set here apply to every player
        // in the process, not just this one.
        JZVideoPlayer.FULLSCREEN_ORIENTATION=0;
        JZVideoPlayer.NORMAL_ORIENTATION=1;
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when the player reports it did not
        // consume the press.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // All players are released whenever the activity pauses, so playback stops when the screen
        // leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Builds the Facebook native ad view. It clears any prior binding, inflates fb_ad_unit into
     * native_ad_container, and puts an AdChoicesView at index 0 ahead of the unit.
     */
    public final void renderFbNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        this.nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        this.adUnitView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fb_ad_unit, this.nativeAdContainer, false);
        this.nativeAdContainer.addView(this.adUnitView);
        ((LinearLayout) findViewById(R.id.native_ad_container)).addView(new AdChoicesView(this, nativeAd, true), 0);
        // These lookups go through the activity rather than adUnitView, so each resolves to the
        // first view with that id anywhere in the activity's layout.
        AdIconView nativeAdIcon = (AdIconView) findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // 0 and 4 are View.VISIBLE and View.INVISIBLE, so a missing call to action leaves blank
        // space rather than collapsing the button.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? 0 : 4);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The media view and icon are passed separately, and only the title and the button are
        // registered as clickable.
        nativeAd.registerViewForInteraction(this.adUnitView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

}
