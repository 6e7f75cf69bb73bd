// Stand-in for the Facebook Audience Network SDK (not served): a load never fills.
package com.facebook.ads;

/**
 * An ad of any format; listeners get it back to tell which ad a callback is about.
 */
public interface Ad {
    void loadAd();
}
