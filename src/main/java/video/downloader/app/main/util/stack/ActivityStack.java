package video.downloader.app.main.util.stack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first; base activities add themselves on create and remove
 * themselves on destroy.
 */
public class ActivityStack {
    /**
     * An unsynchronized ArrayList; add to and remove from it on one thread only.
     */
    public static final List<Activity> activities = new ArrayList<>();
}
