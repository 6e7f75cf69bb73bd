// Stand-in for Google Mobile Ads (not served here): a load never fills.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * SDK entry point; there is nothing to start, as no request is ever sent.
 */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
