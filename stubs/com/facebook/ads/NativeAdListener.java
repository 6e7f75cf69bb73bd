// Stand-in for the Facebook Audience Network SDK (not served): a load never fills.
package com.facebook.ads;

/**
 * Callbacks of a {@link NativeAd} or {@link NativeBannerAd}.
 */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
