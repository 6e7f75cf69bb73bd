/*
 * Shows a loaded Google native ad on the local video player screen. The activity's medium ad card
 * is made visible and the ad is bound to the template view inside it with a default style.
 */
package app.listeners;

import android.view.View;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoLocalPlayActivity;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class VideoAdmobListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {


    public final VideoLocalPlayActivity activity;

    public VideoAdmobListener(VideoLocalPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // The card is made visible before the ad is bound, so the template inside it can be seen.
        activity.cardAdmobMedium.setVisibility(View.VISIBLE);
        NativeTemplateStyle styles = new NativeTemplateStyle();
        // The template is looked up by id in the player activity's layout each time an ad loads.
        TemplateView template = activity.findViewById(R.id.admobmediumnative);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
}
