/*
 * Drives SettingActivity under Robolectric through the rate dialog's two buttons, the feedback
 * entry with and without a mail app, and the save-to-album choice. Each test clears the
 * SettingsStore, both DownloadManager singletons and the DatabaseHelper, so preferences and
 * downloads start empty. The save-to-album tests pick an item from the list dialog and check that
 * the label survives a new activity. They then download five bytes from a local MockWebServer and
 * look in the camera folder for the copy.
 */
package com.galvevel.dwnloadfreevideo.freeapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import app.config.prefs.SettingsStore;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import video.download.DownloadManager;
import video.download.db.DatabaseHelper;
import video.download.entity.DownloadEntry;

/** Settings: rating, feedback, and "save to album" with the copy of a finished download. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    Application app;
    /**
     * Only chooseAndDownload starts it; stopServer shuts it down after every test.
     */
    MockWebServer server = new MockWebServer();

    @Before
    public void freshApp() {
        // The app's singletons outlive a test's application; each test starts them on its own.
        SettingsStore.instance = null;
        DownloadManager.instance = null;
        video.download.manager.DownloadManager.instance = null;
        DatabaseHelper.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted so the download and the album copy can write to external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Each call builds a fresh activity up to the resumed state, so a second call reads the
     * setting back from storage, not from the first screen's views.
     */
    SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The newest dialog must be a MaterialDialog; the given button of it is clicked.
     */
    static void press(int which) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    @Test
    public void rateOpensTheStorePageFor4To5AndAnEmailDraftFor1To3() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.rate_us).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // getNextStartedActivity removes the intent it returns, so the second read below sees only
        // the second click's intent.
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        settings.findViewById(R.id.rate_us).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
    }

    @Test
    public void feedbackOpensAnEmailDraftOrSaysThereIsNoMailApp() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.page_feedback).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With checkActivities on, Robolectric checks each started intent against the activities
        // it can resolve; starting the mailto: intent then fails, and the activity falls back to
        // the toast.
        shadowOf(app).checkActivities(true); // no app handles mailto: now
        settings.findViewById(R.id.page_feedback).performClick();
        assertEquals(app.getString(R.string.you_have_not_yet_installed_mailbox_client), ShadowToast.getTextOfLatestToast());
    }

    /** Chooses Yes or No under "save to album", then downloads a file through DownloadManager; returns the album folder. */
    File chooseAndDownload(int choice, String expectedLabel) throws Exception {
        SettingActivity settings = settings();
        // This entry opens a plain AlertDialog list; callers pass item 0 for Yes and item 1 for
        // No.
        settings.findViewById(R.id.rela_save_alum).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(choice);
        // The item click is handled through the looper, so idling makes it take effect before the
        // label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expectedLabel, ((TextView) settings.findViewById(R.id.text_save_alum)).getText().toString());
        // The label is read again from a new activity to show the choice was stored, not only
        // displayed.
        assertEquals(expectedLabel, ((TextView) settings().findViewById(R.id.text_save_alum)).getText().toString());

        // One five-byte response is queued before start, and the download gets that single answer.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[]{1, 2, 3, 4, 5})));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        DownloadEntry entry = new DownloadEntry();
        entry.url = server.url("/clip.mp4").toString();
        entry.fileName = "clip.mp4";
        // The same entry object is checked afterwards, so its state must be updated on the
        // instance passed in.
        DownloadManager.getInstance(app).add(entry);
        // Polls for up to 15 s of wall-clock time until any DOWNLOAD_COMPLETE broadcast is
        // recorded. If time runs out, the state assertion below reports the failure.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(i.getAction()))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(DownloadEntry.DownloadState.completed, entry.state);
        // The album copy is expected under DCIM/Camera in public external storage.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    @Test
    public void saveToAlbumYesIsStoredShownAndCopiesAFinishedDownload() throws Exception {
        // Item 0 stores AUTOSAVEALUM as true, and the finished download is copied once, byte for
        // byte, and handed to the media scanner.
        File album = chooseAndDownload(0, app.getString(R.string.yes));
        // The default is false, so a missing key fails the check.
        assertTrue(SettingsStore.getInstance(app).prefs.getBoolean("AUTOSAVEALUM", false));
        File[] copies = album.listFiles();
        assertNotNull(copies);
        assertEquals(1, copies.length);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(copies[0].toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copies[0].getAbsolutePath()));
    }

    @Test
    public void saveToAlbumNoIsStoredShownAndCopiesNothing() throws Exception {
        File album = chooseAndDownload(1, app.getString(R.string.no));
        // The default is true, so only a stored false passes.
        assertTrue(!SettingsStore.getInstance(app).prefs.getBoolean("AUTOSAVEALUM", true));
        File[] copies = album.listFiles();
        // The folder may not exist at all, so null counts as empty.
        assertTrue(copies == null || copies.length == 0);
    }
}
