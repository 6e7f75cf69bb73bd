// Stand-in for Google Mobile Ads (not served here): a load never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Banner view; a load never fills, so the view stays empty.
 */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The size and unit id matter only to a real ad, so they are not kept. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Nothing arrives and no listener is set, so there is nothing to report. */
    public void loadAd(AdRequest request) {
    }
}
