// Stand-in for Google Mobile Ads (not served here): a load never fills.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Frame that shows a native ad; a stand-in ad never arrives, so it stays empty.
 */
public class TemplateView extends FrameLayout {
    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The default look needs nothing applied. */
    public void setStyles(NativeTemplateStyle styles) {
    }

    /** A stand-in ad carries nothing to draw. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
