/*
 * Shows a loaded Google native ad on the main screen. When loading finishes, the activity's native
 * ad card is made visible and the ad is bound to the template view inside it.
 */
package app.listeners;

import android.view.View;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.Mainactivity;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Admob ad listener to handle ad events.
 */
public class MainAdmobListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {


    public final Mainactivity activity;

    public MainAdmobListener(Mainactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        activity.admobNativeCard.setVisibility(View.VISIBLE);
        // A default style object is applied, so the template uses no custom colours or fonts.
        NativeTemplateStyle styles = new NativeTemplateStyle();
        // The template is found by id in the activity's current layout each time an ad loads.
        TemplateView template = activity.findViewById(R.id.admobmediumnative);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }

}
