// Stand-in for the Facebook Audience Network SDK (not served): a load never fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * What native and native banner ads share. A load reports {@link AdError#NO_FILL} to the listener
 * on the main thread, so the ad is never loaded and has no texts.
 */
public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;

    public NativeAdBase(Context context, String placementId) {
        // No request is ever sent, so neither the context nor the placement id is kept.
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        final NativeAdListener target = listener;
        // With no listener a load does nothing; the SDK requests an ad regardless.
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onError(NativeAdBase.this, AdError.NO_FILL);
                }
            });
        }
    }

    /** Nothing is registered, as no ad is ever loaded. */
    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
