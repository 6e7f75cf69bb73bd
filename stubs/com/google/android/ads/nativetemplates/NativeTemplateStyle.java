// Stand-in for Google Mobile Ads (not served here): a load never fills.
package com.google.android.ads.nativetemplates;

/**
 * Look of a {@link TemplateView}; the default look is the only one used.
 */
public class NativeTemplateStyle {
    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
