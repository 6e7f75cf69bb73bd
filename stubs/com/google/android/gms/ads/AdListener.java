// Stand-in for Google Mobile Ads (not served here): a load never fills.
package com.google.android.gms.ads;

/**
 * Ad callbacks; each does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
