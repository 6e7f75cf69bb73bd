/*
 * The AdMob loader calls this once an ad has loaded. The card is made visible first, then the
 * template view in the activity's layout gets a default style object and the ad.
 */
package app.config.ads.local.helper;

import android.view.View;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.localad.TapToStartActivity;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Tap-to-start screen's AdMob native ad: shows the medium card and fills its template.
 */
public class AdmobNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final TapToStartActivity activity;

    public AdmobNativeAdListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // The card is made visible only here, on a successful load.
        activity.mediumNativeCard.setVisibility(View.VISIBLE);
        NativeTemplateStyle styles = new NativeTemplateStyle();
        // The template is looked up on each load, so the activity's layout must already be set.
        TemplateView template = activity.findViewById(R.id.admobmediumnative);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
}
