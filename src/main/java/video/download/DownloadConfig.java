package video.download;

import android.content.Context;

/**
 * Download settings shared by the app; storage is the application context the download classes
 * work in.
 */
public class DownloadConfig {
    public static DownloadConfig instance;

    public final Context storage;

    public DownloadConfig(Context context) {
        // The application context is kept so the singleton holds no activity alive.
        this.storage = context.getApplicationContext();
    }

    public static synchronized DownloadConfig getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new DownloadConfig(context);
        }
        return instance;
    }
}
