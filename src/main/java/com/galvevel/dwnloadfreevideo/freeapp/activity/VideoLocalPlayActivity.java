package com.galvevel.dwnloadfreevideo.freeapp.activity;

import android.annotation.SuppressLint;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import b.s.w;

import c.a.f_2;

import cn.jzvd.JZVideoPlayerStandard;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.base.DefaultBaseAppCompatActivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.internal.ads.zzaer;
import com.google.android.gms.internal.ads.zzakz;
import com.google.android.gms.internal.ads.zzayu;
import com.google.android.gms.internal.ads.zzve;
import com.google.android.gms.internal.ads.zzvn;

import app.config.model.AdConfigConstants;
import app.listeners.VideoAdmobListener;
import app.listeners.VideoNativeAdListener;
import d.f.b.b.a.c_2;
import d.f.b.b.a.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a local video from the "URL" intent extra and shows one native ad from the network named
 * by the first config entry.
 */
public class VideoLocalPlayActivity extends DefaultBaseAppCompatActivity {
    public CardView cardAdmobMedium;
    public NativeAd fbNativeAd;
    public LinearLayout nativeAdContainer;
    public LinearLayout adUnitView;
    public String videoUrl;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_video_local_play);
        this.videoUrl = getIntent().getStringExtra("URL");
        this.cardAdmobMedium=findViewById(R.id.card_admobmediumnative);
        // With a null or empty config list, or an unknown network name, no ad is requested.
        if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
            if (Splace_Activity.adConfigs.get(0).adNetwork.equals("admob")) {
                try {
                if (AdConfigConstants.admobEnabled) {
                    w.b(this, AdConfigConstants.admobAppId);
                    String adUnitId = AdConfigConstants.admobNativeAdId;
                    w.a((Object) this, (Object) "context cannot be null");
                    // Native ad loader for the configured ad unit
                    zzvn adLoaderBuilder = zzve.zzov().zzb(this, adUnitId, new zzakz());
                    VideoAdmobListener listener = new VideoAdmobListener(this);
                    try {
                        adLoaderBuilder.zza(new zzaer(listener));
                    } catch (RemoteException e) {
                        zzayu.zzd("Failed to add google native ad listener", e);
                    }
                    c_2 adLoader;
                    try {
                        adLoader = new c_2(this, adLoaderBuilder.zzpd());
                    } catch (RemoteException e) {
                        zzayu.zzc("Failed to build AdLoader.", e);
                        // A null loader makes the request line throw, which the surrounding catch
                        // swallows.
                        adLoader = null;
                    }
                    adLoader.a(new d_2.a().a());
                }
                }catch (Exception e){}
            } else if (Splace_Activity.adConfigs.get(0).adNetwork.equals("fb")) {
                // The listener receives this activity, which is how the loaded ad reaches
                // renderFbNativeAd.
                this.fbNativeAd = new NativeAd(this, Splace_Activity.adConfigs.get(0).fbNativeAdId);
                this.fbNativeAd.setAdListener(new VideoNativeAdListener(this));
                this.fbNativeAd.loadAd();
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void initViews() {
        JZVideoPlayerStandard videoView=((JZVideoPlayerStandard) findViewById(R.id.videoplayer));
        // A null URL extra is passed on unchanged to the player.
        videoView.a(this.videoUrl, 0, new Object[]{""});
        videoView.B();
        // 0 is View.VISIBLE; this player view is shown and made to close the screen.
        videoView.Q.setVisibility(0);
        videoView.Q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        f_2.J=0;
        f_2.K=1;
    }

    @Override
    public void onBackPressed() {
        if (!f_2.E()) {
            g.a();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        f_2.G();
    }

    /**
     * Binds a Facebook native ad into the ad container. Lookups go through the whole activity, so
     * these ids must be unique on screen.
     */
    public final void renderFbNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        this.nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        this.adUnitView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fb_ad_unit, this.nativeAdContainer, false);
        this.nativeAdContainer.addView(this.adUnitView);
        ((LinearLayout) findViewById(R.id.native_ad_container)).addView(new AdChoicesView(this, nativeAd, true), 0);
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
        // 4 is View.INVISIBLE, keeping the button's space when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? 0 : 4);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(this.adUnitView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

}
