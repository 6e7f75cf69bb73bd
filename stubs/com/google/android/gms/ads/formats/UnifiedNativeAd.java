// Stand-in for Google Mobile Ads (not served here): a load never fills.
package com.google.android.gms.ads.formats;

/**
 * A loaded native ad; the stand-in never makes one.
 */
public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
