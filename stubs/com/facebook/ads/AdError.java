// Stand-in for the Facebook Audience Network SDK (not served): a load never fills.
package com.facebook.ads;

/**
 * Why a load failed; the stand-in only ever reports {@link #NO_FILL}.
 */
public class AdError {
    /**
     * No error code or message here, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
