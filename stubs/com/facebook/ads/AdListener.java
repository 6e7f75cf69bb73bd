// Stand-in for the Facebook Audience Network SDK (not served): a load never fills.
package com.facebook.ads;

/**
 * Callbacks common to every ad format.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
