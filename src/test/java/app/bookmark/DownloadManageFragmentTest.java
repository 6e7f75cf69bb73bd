/*
 * Tests the downloading tab of VideoManageActivity against a MockWebServer on loopback. The
 * server's dispatcher queues every request and answers by path: a throttled 1 MiB body for
 * running.mp4, a body held back on a latch for late.mp4, and for any other path a 206 carrying the
 * bytes after the Range start. setUp clears the app's static singletons and ad configs,
 * re-initialises storage and registers the DownloadService binder before each test. Entries go in
 * through DatabaseHelper or start through DownloadManager, and open() builds the activity on tab 1
 * and waits for the list. Because downloads run on other threads, checks poll with until(), which
 * idles the main looper between tries.
 */
package app.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoManageActivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import video.download.DownloadFileStore;
import video.download.DownloadManager;
import video.download.db.DatabaseHelper;
import video.download.entity.DownloadEntry;
import video.download.entity.DownloadEntry.DownloadState;

/**
 * "Downloading" (tab 1 of VideoManageActivity) on downloads the test stores through the app's
 * DatabaseHelper or starts through its DownloadManager against a local server; deletes go through
 * the DownloadService the activity binds.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManageFragmentTest {

    /**
     * Full length of each ranged download. Partial entries record it as totalBytes, and the server
     * sends SIZE - from bytes, so a download resumed at 1024 receives 3072 bytes and ends at 4096.
     */
    static final int SIZE = 4096;

    Application app;
    MockWebServer server = new MockWebServer();
    /**
     * The dispatcher runs on server threads, so a blocking queue lets the test thread poll with a
     * timeout for what was asked.
     */
    BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();
    /** "/late.mp4" is answered only once this is counted down. */
    CountDownLatch answerLate = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both DownloadManager classes and the database helper are static singletons. Clearing
        // them gives this test instances built for the current application.
        DatabaseHelper.instance = null;
        DownloadManager.instance = null;
        video.download.manager.DownloadManager.instance = null;
        // Cleared so ad settings left by another test do not carry over.
        Splace_Activity.adConfigs.clear();
        MyApplication.instance.initStorage();
        // Must come before any activity is built, because the activity binds the service as it
        // starts.
        VideoFolderFragmentTest.bindDownloadService();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request is recorded before its response is chosen, including the repeated
                // running.mp4 requests that tests skip over.
                requests.add(request);
                if (request.getPath().equals("/running.mp4")) {
                    // Slow enough to be still running when the test pauses it.
                    return new MockResponse().setBody(new Buffer().write(new byte[1 << 20]))
                            .throttleBody(1024, 1, TimeUnit.SECONDS);
                }
                if (request.getPath().equals("/late.mp4")) {
                    try {
                        // Holds the response until the test counts down, or at most 10 s. An
                        // interrupt fails the dispatch with an AssertionError.
                        answerLate.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    return new MockResponse().setBody(new Buffer().write(new byte[SIZE]));
                }
                // Any other path must carry a Range header. Stripping every non-digit turns
                // "bytes=2048-" into 2048, so the 206 body is SIZE - 2048 = 2048 bytes.
                int from = Integer.parseInt(request.getHeader("Range").replaceAll("\\D", ""));
                return new MockResponse().setResponseCode(206).setBody(new Buffer().write(new byte[SIZE - from]));
            }
        });
        // Port 0 lets the system pick a free port on loopback, and url() reads it back.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void rowsShowProgressAndTheButtonPausesARunningDownloadAndResumesAPausedOrFailedOne() throws Exception {
        // With 0 bytes done the entry has totalBytes 0 and an empty file, and it points at the
        // throttled path.
        final DownloadEntry running = entry("running.mp4", DownloadState.idle, 0);
        DownloadManager.getInstance(app).add(running);
        // add() starts the download on another thread. Polling waits for its state to change
        // before the list is opened.
        until(() -> running.state == DownloadState.downloading, "the download runs");
        idle();
        // The paused and failed entries only go into the database, so no request is made for them
        // until their buttons are pressed.
        store(entry("paused.mp4", DownloadState.paused, 1024));
        store(entry("failed.mp4", DownloadState.error, 2048));
        final DownloadManageFragment fragment = open();
        assertEquals(3, fragment.listView.getChildCount());

        View paused = row(fragment, "paused.mp4");
        ProgressBar progress = paused.findViewById(R.id.progressBar);
        // The bar's maximum comes from totalBytes and its progress from downloadedBytes.
        assertEquals(SIZE, progress.getMax());
        assertEquals(1024, progress.getProgress());
        assertTrue(text(paused, R.id.text_progress).startsWith(app.getString(R.string.status_paused)));
        // A paused row marks its control button as selected. A running row leaves it unselected.
        assertTrue(paused.findViewById(R.id.btn_download_control).isSelected());
        assertTrue(text(row(fragment, "failed.mp4"), R.id.text_progress).startsWith("Network Error"));
        View runningRow = row(fragment, "running.mp4");
        assertTrue(text(runningRow, R.id.text_progress).startsWith(app.getString(R.string.status_downloading)));
        assertFalse(runningRow.findViewById(R.id.btn_download_control).isSelected());

        runningRow.findViewById(R.id.btn_download_control).performClick();
        idle();
        // Pausing removes the download from the manager's task map, keyed by URL, and saves the
        // paused state.
        assertFalse(DownloadManager.getInstance(app).tasks.containsKey(running.url));
        assertEquals(DownloadState.paused, stored(running.url).state);
        assertTrue(runningRow.findViewById(R.id.btn_download_control).isSelected());

        for (String name : new String[]{"paused.mp4", "failed.mp4"}) {
            row(fragment, name).findViewById(R.id.btn_download_control).performClick();
            RecordedRequest request = requests.poll(10, TimeUnit.SECONDS);
            // Requests for running.mp4 may still be in the queue, so they are skipped until a
            // request for a resumed file comes up.
            while (request != null && request.getPath().equals("/running.mp4")) {
                request = requests.poll(10, TimeUnit.SECONDS);
            }
            assertNotNull(name + " is resumed", request);
            assertEquals("/" + name, request.getPath());
            // The Range start equals each entry's stored downloadedBytes, which shows the resume
            // continues instead of restarting.
            assertEquals(name.equals("paused.mp4") ? "bytes=1024-" : "bytes=2048-", request.getHeader("Range"));
        }
        // Both finish; the DOWNLOAD_COMPLETE broadcast reloads the list without them.
        until(() -> fragment.dataList.size() == 1 && fragment.listView.getChildCount() == 1, "finished rows leave");
        // 1024 bytes already on disk plus the 3072 the server sent add up to SIZE, and likewise
        // 2048 + 2048.
        assertEquals(SIZE, file("paused.mp4").length());
        assertEquals(SIZE, file("failed.mp4").length());
    }

    @Test
    public void editModeSelectsAndDeletesThroughTheBoundService() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            // Paused entries with files on disk, so the delete has both a row and a file to
            // remove.
            store(entry(name, DownloadState.paused, 100));
        }
        DownloadManageFragment fragment = open();
        // Deletes go through this bound service, so the test checks it is present before using
        // edit mode.
        assertNotNull("the activity bound DownloadService", ((VideoManageActivity) fragment.activity).getDownloadService());

        // Entering edit mode shows the bottom bar and, in each row, swaps the control button for a
        // checkbox.
        fragment.downloadDelete.performClick();
        idle();
        assertEquals(View.VISIBLE, fragment.bottomBar.getVisibility());
        View checkBox = row(fragment, "b.mp4").findViewById(R.id.checkBox1);
        assertEquals(View.VISIBLE, checkBox.getVisibility());
        assertEquals(View.GONE, row(fragment, "b.mp4").findViewById(R.id.btn_download_control).getVisibility());
        checkBox.performClick();
        // The count label shows the number of selected rows in brackets.
        assertEquals("(1)", fragment.deleteCount.getText().toString());

        fragment.deleteRela.performClick();
        idle();
        assertFalse(file("b.mp4").exists());
        assertEquals(null, stored(url("b.mp4")));
        // Only b.mp4 is gone: a.mp4 and c.mp4 keep both their rows and their files.
        assertEquals(2, fragment.listView.getChildCount());
        assertTrue(file("a.mp4").exists());

        fragment.btnSelectAll.performClick();
        // Select all counts only the two rows left after the first delete.
        assertEquals("(2)", fragment.deleteCount.getText().toString());
        // Rows are marked with setSelected; the box's drawable shows that state as ticked.
        StateListDrawable box = (StateListDrawable) ((CheckBox) row(fragment, "a.mp4").findViewById(R.id.checkBox1)).getButtonDrawable();
        assertNotSame(box.getStateDrawable(box.findStateDrawableIndex(new int[0])), box.getCurrent());
        // While everything is selected, the button offers to cancel the selection, and pressing it
        // again clears the count to zero.
        assertEquals(app.getString(R.string.cancel_all_select), fragment.btnSelectAll.getText().toString());
        fragment.btnSelectAll.performClick();
        assertEquals("(0)", fragment.deleteCount.getText().toString());
        // Selects both again, so the delete below empties the database and the list.
        fragment.btnSelectAll.performClick();
        fragment.deleteRela.performClick();
        idle();
        assertTrue(DatabaseHelper.getInstance(app).queryAll().isEmpty());
        assertFalse(file("a.mp4").exists());
        assertFalse(file("c.mp4").exists());
        assertEquals(0, fragment.listView.getChildCount());
    }

    @Test
    public void deletingADownloadStillConnectingLeavesNoFile() throws Exception {
        final DownloadEntry late = entry("late.mp4", DownloadState.idle, 0);
        // entry() wrote an empty file for it. Removing it means any file present at the end was
        // written by the download itself.
        assertTrue(file("late.mp4").delete());
        DownloadManager.getInstance(app).add(late);
        // The request has reached the server, whose answer now waits on the latch, so the download
        // is still connecting while it is deleted.
        assertNotNull("the server is asked", requests.poll(10, TimeUnit.SECONDS));
        idle();
        DownloadManageFragment fragment = open();
        fragment.downloadDelete.performClick();
        idle();
        row(fragment, "late.mp4").findViewById(R.id.checkBox1).performClick();
        fragment.deleteRela.performClick();
        idle();

        // Lets the held response go out after the delete.
        answerLate.countDown();
        // Gives the download thread a second to write, if it would, before the file is checked.
        Thread.sleep(1000);
        assertFalse(file("late.mp4").exists());
    }

    @Test
    public void withNoDownloadsTheNoDataButtonSwitchesToMyVideos() throws Exception {
        DownloadManageFragment fragment = open();
        assertEquals(View.VISIBLE, fragment.relaNodata.getVisibility());
        VideoManageActivity activity = (VideoManageActivity) fragment.activity;
        // The intent extra set in open() selects the downloading tab, item 1.
        assertEquals(1, activity.viewPager.getCurrentItem());

        // With no downloads, the no-data button moves the pager to the videos tab, item 0.
        fragment.findView(R.id.btn_video_tab).performClick();
        idle();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(View.GONE, fragment.relaNodata.getVisibility());
    }

    // ---- helpers

    DownloadEntry entry(String name, DownloadState state, int done) throws Exception {
        DownloadEntry entry = new DownloadEntry();
        entry.url = url(name);
        entry.fileName = name;
        entry.state = state;
        entry.downloadedBytes = done;
        // Unstarted entries (0 bytes done) have a total of 0. Any other entry is a partial
        // download of SIZE bytes.
        entry.totalBytes = done == 0 ? 0 : SIZE;
        // Writes as many zero bytes as the entry says are done, so the file on disk matches
        // downloadedBytes. For 0 bytes done it creates an empty file.
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            out.write(new byte[done]);
        }
        return entry;
    }

    String url(String name) {
        // The URL carries this test's server port, so entries point at the server that was started
        // in setUp.
        return server.url("/" + name).toString();
    }

    void store(DownloadEntry entry) {
        DatabaseHelper.getInstance(app).save(entry);
    }

    /**
     * Linear search over all stored entries by URL. It returns null when the entry has been
     * deleted.
     */
    DownloadEntry stored(String url) {
        for (DownloadEntry e : DatabaseHelper.getInstance(app).queryAll()) {
            if (e.url.equals(url)) {
                return e;
            }
        }
        return null;
    }

    File file(String name) {
        // Uses the same file store as the app, so paths match the ones the downloader writes.
        return DownloadFileStore.getInstance().getFile(name);
    }

    DownloadManageFragment open() throws Exception {
        // The extra is set to 1, so the activity opens on the downloading tab.
        Intent intent = new Intent(app, VideoManageActivity.class).putExtra("CURREUNT_ITEM", 1);
        VideoManageActivity activity = Robolectric.buildActivity(VideoManageActivity.class, intent).setup().get();
        final DownloadManageFragment fragment = (DownloadManageFragment) activity.fragments[1];
        // Either condition means the list has loaded: the adapter has been set, or the delete
        // button was hidden for a load that sets no adapter.
        until(() -> fragment.adapter != null || fragment.downloadDelete.getVisibility() == View.GONE, "the list loads");
        idle();
        return fragment;
    }

    /**
     * Matches by the name text among the ListView's current children, and fails the test when no
     * row shows the name.
     */
    View row(DownloadManageFragment fragment, String name) {
        for (int i = 0; i < fragment.listView.getChildCount(); i++) {
            View row = fragment.listView.getChildAt(i);
            if (text(row, R.id.text_name).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition, String what) throws Exception {
        // The deadline is wall-clock time, because the download threads run in real time while the
        // main looper is idled by hand.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout fails with the given
        // message.
        assertTrue(what, condition.getAsBoolean());
    }
}
