// Stand-in for Google Mobile Ads (not served here): a load never fills.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads; a load never fills, so the native ad listener is never called.
 */
public class AdLoader {
    private AdLoader() {
    }

    /** The native ad listener hears only of a loaded ad, so a no-fill has no one to tell. */
    public void loadAd(AdRequest request) {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
            // No request is ever sent, so neither the context nor the unit id is kept.
        }

        /** The listener would get a loaded ad; none ever loads, so it is not kept. */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
