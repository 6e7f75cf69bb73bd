// Stand-in for the old support library's ContextThemeWrapper (not served): jiaozivideoplayer tests for it.
package android.support.v7.view;

import android.content.Context;
import android.content.ContextWrapper;

public class ContextThemeWrapper extends ContextWrapper {

    public ContextThemeWrapper(Context base) {
        super(base);
    }
}
