/*
 * Drives the bookmarks screen for Robolectric tests the way a user would. open() grants the
 * storage permissions, builds the home activity, clicks its bookmarks button and builds
 * BookmarkAndHistoryActivity from the intent that click recorded. The other helpers act on that
 * screen: touch sends a down and an up event to a RecyclerView row, pick and confirmBookmark work
 * on whatever dialog ShadowDialog reports as the latest, and openedUrl reads the browser intent a
 * tap recorded. Each action ends by idling the main looper, so posted work and dialog updates have
 * run before the caller asserts.
 */
package app.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.BookmarkAndHistoryActivity;
import com.galvevel.dwnloadfreevideo.freeapp.activity.Mainactivity;
import com.galvevel.dwnloadfreevideo.freeapp.activity.SearchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import video.download.db.DatabaseHelper;

/** Opens the bookmarks screen from the home screen and acts on it as a user does. */
final class BookmarkScreen {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private BookmarkScreen() {
    }

    /** A fresh database for the test (the helper is a process-wide singleton). */
    static void resetDatabase() {
        // Clearing the static field means a helper kept from an earlier test is not reused by the
        // screen opened next, so call this before open().
        DatabaseHelper.instance = null;
    }

    /** The home screen's bookmarks button, then the screen it opens. */
    static BookmarkAndHistoryActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the home activity is built, so it starts with storage
        // access already given.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup() drives the activity through create, start and resume, so its views exist and can
        // be clicked.
        Mainactivity home = Robolectric.buildActivity(Mainactivity.class).setup().get();
        home.findViewById(R.id.btn_bookmarks).performClick();
        // Robolectric records started activities instead of launching them, and this pops the
        // oldest recorded intent, or null if none was recorded.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("the bookmarks button opens no screen", started);
        assertEquals(BookmarkAndHistoryActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from the recorded intent itself, so any extras the home screen put
        // on it reach the screen.
        BookmarkAndHistoryActivity screen = Robolectric.buildActivity(BookmarkAndHistoryActivity.class, started).setup().get();
        idle();
        return screen;
    }

    /**
     * Runs the tasks queued on the main looper that are due now, without moving the clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The "URL" extra of the browser screen the activity opened. */
    static String openedUrl(android.app.Activity activity) {
        // This consumes the recorded intent, so a second call needs a second started activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen opened", started);
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("URL");
    }

    /** A tap (long == false) or a long press on the row at the adapter position. */
    static void touch(RecyclerView list, int adapterPosition, boolean longPress) {
        // The row must be laid out. For a position that is not on screen the holder is null and
        // this line throws.
        View row = list.findViewHolderForAdapterPosition(adapterPosition).itemView;
        // getX and getY are relative to the list, so this is the row's centre in the list's own
        // coordinates: a row at y=120 with height 80 is touched at y=160.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // Both events share this down time, so the list treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Moves the looper clock past the long-press timeout with a 500 ms margin while the
            // finger is still down, so the long-press check posted on ACTION_DOWN fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        }
        long up = SystemClock.uptimeMillis();
        // For a tap, the up event follows the down event almost at once, which reads as a click.
        // For a long press it comes after the advanced clock.
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Picks an entry of the list the latest dialog shows. */
    static void pick(int position) {
        // The dialog's list is found by searching its decor view, since the helper does not know
        // the dialog's layout ids.
        ListView items = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // getChildAt indexes visible children from the top, so the position must be among the rows
        // laid out. The position is passed as the id too.
        items.performItemClick(items.getChildAt(position), position, position);
        idle();
    }

    /** Types into the latest BookmarkDialog and presses its confirm button. */
    static void confirmBookmark(String title, String url) {
        // This takes whichever dialog is latest, so it must be the one holding these ids.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.title_edit)).setText(title);
        ((EditText) dialog.findViewById(R.id.url_rdit)).setText(url);
        // The confirm click comes after both fields are filled, so the dialog reads the new title
        // and address.
        dialog.findViewById(R.id.text_confirm).performClick();
        idle();
    }

    /**
     * Depth-first search of the group's descendants, not the group itself. It returns the first
     * view of the type, or null when none is found.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
