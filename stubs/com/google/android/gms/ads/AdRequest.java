// Stand-in for Google Mobile Ads (not served here): a load never fills.
package com.google.android.gms.ads;

/**
 * An ad request; loads made with it never fill.
 */
public class AdRequest {
    /** Error code a listener gets when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        /** Test devices matter only to a real ad server, so the id is not kept. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
