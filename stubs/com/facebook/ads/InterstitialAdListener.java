// Stand-in for the Facebook Audience Network SDK (not served): a load never fills.
package com.facebook.ads;

/**
 * Callbacks of an {@link InterstitialAd}.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
