/*
 * Drives the browser screen under Robolectric against a MockWebServer on the loopback address. The
 * server answers GET for /media/clip.mp4 with a fixed 200,000-byte payload, answers HEAD for that
 * path with only the length, and returns 404 for any other path. Each test resets the download and
 * database singletons and opens the browser either from the home screen's search field or
 * directly. It then calls the web client's page and resource callbacks by hand and clicks through
 * the dialogs. Work done off the main thread is awaited by helpers that idle the main looper every
 * 20 ms for up to 10 seconds, so size lookups and downloads can post their results.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvevel.dwnloadfreevideo.freeapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Random;

import app.dialog.DownloadDialog;
import app.dialog.DownloadTipsDialog;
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
 * The browser as a user runs it: opened from the home screen's search field, it collects the
 * video a page loads, shows it with its size in the download dialog and downloads it; typed text
 * is loaded and kept as history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * The payload for the clip. setUp fills it from a fixed seed, so every run serves the same
     * bytes and the downloaded file can be compared byte for byte.
     */
    private final byte[] served = new byte[200_000];
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The app's singletons outlive a test's application.
        DownloadManager.instance = null;
        // The video.download.manager package has its own DownloadManager singleton, and it is
        // cleared too so no test reuses another test's instance.
        video.download.manager.DownloadManager.instance = null;
        DatabaseHelper.instance = null;
        // Seed 3 makes the 200,000 random bytes identical on every run.
        new Random(3).nextBytes(served);
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front, so the activities and the download find
        // external storage access already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        server = new MockWebServer();
        // A dispatcher is used instead of queued responses because the clip can be asked for more
        // than once (HEAD for the size, GET for the body) in an order the test does not control.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().equals("/media/clip.mp4")) {
                    return new MockResponse().setResponseCode(404);
                }
                if (request.getMethod().equals("HEAD")) {
                    // A HEAD answer carries only Content-Length, 200,000, which is the number the
                    // dialog's size row is expected to show.
                    return new MockResponse().setHeader("Content-Length", served.length);
                }
                return new MockResponse().setBody(new Buffer().write(served));
            }
        });
        // Port 0 lets the system pick a free port, and url() reads it back with getPort().
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Covers the full path: page start, one video resource, the dialog and its size row, the
     * download button, then the finished entry, the file contents, the database row and the
     * completion broadcast.
     */
    @Test
    public void downloadsTheVideoAPageLoads() throws Exception {
        String page = url("/watch/page.html");
        SearchActivity browser = openFromHome(page);
        assertEquals(page, shadowOf(browser.webView).getLastLoadedUrl());

        String videoUrl = url("/media/clip.mp4");
        // Robolectric's WebView loads nothing, so no real page or resource events arrive; the web
        // client's callbacks are invoked directly instead.
        browser.webClient.onPageStarted(browser.webView, page, null);
        browser.webClient.onLoadResource(browser.webView, videoUrl);
        browser.findViewById(R.id.btn_search_download).performClick();
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The website line shows only the host of the page URL, without port or path.
        assertEquals("127.0.0.1", ((TextView) dialog.contentView.findViewById(R.id.text_website)).getText().toString());

        RecyclerView formats = dialog.contentView.findViewById(R.id.recyclerView);
        // The expected text is built with the same Formatter call on 200,000 bytes, so the check
        // does not depend on locale or rounding rules.
        String size = "Size: " + Formatter.formatShortFileSize(app, served.length);
        // The size arrives asynchronously, so the row list is polled until a row shows exactly
        // this text.
        TextView sizeView = waitFor(formats, R.id.text_size, size);
        assertEquals(size, sizeView.getText().toString());

        ((View) sizeView.getParent()).findViewById(R.id.btn_download).performClick();
        // The download runs off the main thread, so the entry keyed by the video URL is polled
        // until it reaches completed.
        DownloadEntry entry = waitForState(videoUrl, DownloadState.completed);
        assertFalse("a file name, not the url", entry.fileName.contains("/"));
        // The saved file, found through the entry's file name, must hold exactly the served bytes.
        assertArrayEquals(served, Files.readAllBytes(DownloadFileStore.getInstance().getFile(entry.fileName).toPath()));
        assertEquals(served.length, entry.totalBytes);
        // get(0) relies on this download being the only row in the database setUp left fresh.
        assertEquals(DownloadState.completed, DatabaseHelper.getInstance(app).queryAll().get(0).state);
        // Any of the recorded broadcasts may be the completion one, so all of them are scanned.
        boolean broadcast = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            broadcast |= DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction());
        }
        assertTrue("DOWNLOAD_COMPLETE was broadcast", broadcast);
    }

    /**
     * A PNG URL is not collected as a video, so the download button shows the tips dialog instead
     * of the download dialog.
     */
    @Test
    public void aResourceMatchingNoPatternShowsTheTips() throws Exception {
        // This page URL has no port and is never fetched; only the resource URL matters here.
        SearchActivity browser = openFromHome("http://127.0.0.1/page.html");
        browser.webClient.onLoadResource(browser.webView, url("/media/logo.png"));
        assertTrue(browser.videoInfo.items.isEmpty());
        browser.findViewById(R.id.btn_search_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadTipsDialog && dialog.isShowing());
    }

    /**
     * A new name containing a colon is rejected: the dialog keeps its old name and a toast gives
     * the reason.
     */
    @Test
    public void renameRefusesAColon() throws Exception {
        SearchActivity browser = openFromHome("http://127.0.0.1/page.html");
        browser.webClient.onLoadResource(browser.webView, url("/media/clip.mp4"));
        browser.findViewById(R.id.btn_search_download).performClick();
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        String name = dialog.nameView.getText().toString();
        dialog.contentView.findViewById(R.id.img_name_edit).performClick();
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        rename.getInputEditText().setText("my:clip");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the positive button, such as the toast, run before the
        // checks.
        idle();
        assertEquals(name, dialog.nameView.getText().toString());
        assertEquals("Can not contains : or / ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedTextLoadsAndIsKeptInTheHistory() throws Exception {
        // Built without an intent, so the browser starts empty and the text goes into its own URL
        // field.
        SearchActivity browser = Robolectric.buildActivity(SearchActivity.class).setup().get();
        browser.urlField.setText("vimeo.com");
        browser.urlField.onEditorAction(EditorInfo.IME_ACTION_GO);
        // A bare host typed in is loaded with the activity's urlPrefix put in front of it.
        assertEquals(browser.urlPrefix + "vimeo.com", shadowOf(browser.webView).getLastLoadedUrl());

        // The history panel stays hidden until the URL field is clicked.
        assertEquals(View.GONE, browser.bookmarkPanel.getVisibility());
        browser.urlField.performClick();
        assertEquals(View.VISIBLE, browser.bookmarkPanel.getVisibility());
        // History rows load asynchronously, so the list is polled for the row showing the typed
        // text.
        TextView row = waitFor(browser.bookmarkList, R.id.text_search_history, "vimeo.com");
        ((View) row.getParent()).findViewById(R.id.img_search_history_delete).performClick();
        // The delete takes effect once the looper runs; after that, both the list and the stored
        // history must be empty.
        idle();
        assertEquals(0, browser.bookmarkList.getAdapter().getItemCount());
        assertTrue(DatabaseHelper.getInstance(app).getHistories().isEmpty());
    }

    /** Types text into the home screen's search field, sends it, and starts the browser it opens. */
    private SearchActivity openFromHome(String text) {
        // The home screen opens with an AlertDialog, and its positive button is pressed before the
        // search field is used.
        Mainactivity home = Robolectric.buildActivity(Mainactivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        EditText field = home.findViewById(R.id.edittext);
        field.setText(text);
        // IME_ACTION_SEARCH is the action a keyboard's search key sends, and it should make the
        // home screen start the browser.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("the search field opens the browser", started);
        // The browser is built from that same intent, so it receives the typed text as a real
        // launch would.
        return Robolectric.buildActivity(SearchActivity.class, started).setup().get();
    }

    /** Runs the main looper until a row of the list shows the text in the view with this id (10 s at most). */
    private static TextView waitFor(RecyclerView list, int id, String text) throws InterruptedException {
        // The deadline uses wall-clock time because the awaited work runs on other threads, which
        // the paused looper's clock does not drive.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(id);
                // Every child row is expected to contain a view with this id.
                if (text.equals(view.getText().toString())) {
                    return view;
                }
            }
            // The short sleep gives background threads time to post to the main looper before the
            // next idle.
            Thread.sleep(20);
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Works like waitFor, but polls DownloadManager's entry for the URL until its state matches.
     * On timeout, the message shows the last entry seen, which is null if none was ever queued.
     */
    private DownloadEntry waitForState(String url, DownloadState state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        DownloadEntry entry = null;
        while (System.currentTimeMillis() < end) {
            idle();
            entry = DownloadManager.getInstance(app).queryEntry(url);
            if (entry != null && entry.state == state) {
                return entry;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("entry is " + entry + ", not " + state);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    private static void idle() {
        // Runs every task now due on the main looper; under Robolectric's paused looper, nothing
        // posted runs without this call.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
