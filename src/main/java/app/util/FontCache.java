/*
 * Loads typefaces from the app's assets and caches them in one static map keyed by file name.
 * Locking makes concurrent callers load a given font only once.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

/**
 * Typeface cache that will cache a list of global used typeface.
 */
public class FontCache {

    /**
     * Shared across every caller; access is locked on this map.
     */
    public static final SimpleArrayMap<String, Typeface> typefaces = new SimpleArrayMap<String, Typeface>();

    public static Typeface loadTypeface(Context context, String path) {

        // Locking on the map covers both the lookup and the insert, so two threads cannot load the
        // same path at once.
        synchronized (typefaces) {
            // Presence is checked with indexOfKey, so a cached entry counts as loaded whatever its
            // value.
            final boolean typefaceLoaded = (typefaces.indexOfKey(path) >= 0);

            if (!typefaceLoaded) {
                try {
                    // The path is relative to the fonts folder: "a.ttf" loads assets/fonts/a.ttf.
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", path));
                    typefaces.put(path, typeface);
                    return typeface;
                }
                catch(RuntimeException e) {
                    // A failed load returns null and caches nothing, so the next call retries the
                    // load.
                    return null;
                }
            }

            // Reached only for cached paths, which then return their stored typeface.
            return typefaces.getOrDefault(path, null);
        }
    }
}
