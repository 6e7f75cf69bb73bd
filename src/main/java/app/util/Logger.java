package app.util;

import android.util.Log;

/**
 * The app's one debug logger: writes each message to the Android log.
 */
public class Logger {
    public static final String TAG = "VideoDownloader";

    public static void log(String msg) {
        // Messages are logged at debug level under the tag VideoDownloader.
        Log.d(TAG, msg);
    }
}
