package app.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file, shared across the process: prefs to read, editor to write (commit or
 * apply after writing).
 */
public class SettingsStore {
    public static SettingsStore instance;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public SettingsStore(Context context) {
        // The application context keeps the process-wide instance from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // There is one shared editor. Writes from different callers collect in the same pending
        // changes until one of them commits or applies.
        editor = prefs.edit();
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }
}
