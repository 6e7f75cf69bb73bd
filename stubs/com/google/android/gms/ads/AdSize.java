// Stand-in for Google Mobile Ads (not served here): a load never fills.
package com.google.android.gms.ads;

/**
 * Banner size.
 */
public final class AdSize {
    /** As wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
