/*
 * Tests the My videos tab of VideoManageActivity on completed downloads that store() writes both
 * as files in the download directory and as rows through DatabaseHelper. setUp clears the static
 * singletons and ad configs, re-initialises storage and registers the real DownloadService binder
 * for the activity to bind. open() builds the activity on tab 0, and await() idles the main looper
 * until the fragment's loading flag drops. Tests call await() again after any action that reloads
 * the list. sheetItem() opens a row's four-item action sheet and clicks one item, so rename,
 * delete, save to album and share are driven through the dialogs they show.
 */
package app.bookmark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoLocalPlayActivity;
import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoManageActivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.stay4it.downloader.core.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import video.download.DownloadFileStore;
import video.download.db.DatabaseHelper;
import video.download.entity.DownloadEntry;

/**
 * "My videos" (tab 0 of VideoManageActivity) on downloads the test stores through the app's
 * DatabaseHelper and files it writes into the download directory.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFolderFragmentTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's singletons hold the previous test's application and database.
        DatabaseHelper.instance = null;
        video.download.DownloadManager.instance = null;
        video.download.manager.DownloadManager.instance = null;
        // Cleared so ad settings from another test do not carry over into this one.
        Splace_Activity.adConfigs.clear();
        // Runs again for the current application, so file() and the app resolve the same download
        // directory.
        MyApplication.instance.initStorage();
        bindDownloadService();
    }

    /** VideoManageActivity binds DownloadService on resume; Robolectric hands it the real service's binder. */
    static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class);
        // create() runs the service's onCreate, so its binder is ready to hand out.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        // Registers that binder for the service's component, so the activity's bindService call
        // receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(intent));
    }

    @Test
    public void listsDownloadsNewestFirstAndPlaysATappedOne() throws Exception {
        store("old.mp4", 2048);
        // new.mp4 is saved second. It must come first, showing the list is ordered newest first.
        store("new.mp4", 5 * 1024 * 1024);
        VideoFolderFragment fragment = open();

        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
        assertEquals(2, fragment.recyclerView.getChildCount());
        View first = row(fragment, 0);
        assertEquals("new.mp4", text(first, R.id.video_name));
        // The size label must match the platform's short file-size format for 5 MiB.
        assertEquals(Formatter.formatShortFileSize(app, 5 * 1024 * 1024), text(first, R.id.video_size));
        assertEquals("old.mp4", text(row(fragment, 1), R.id.video_name));

        first.findViewById(R.id.root).performClick();
        Intent play = shadowOf(fragment.activity).getNextStartedActivity();
        assertEquals(VideoLocalPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the file's absolute path as its URL extra.
        assertEquals(file("new.mp4").getAbsolutePath(), play.getStringExtra("URL"));
    }

    @Test
    public void showsTheEmptyLayoutAndReloadsOnDownloadComplete() throws Exception {
        VideoFolderFragment fragment = open();
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());

        store("done.mp4", 100);
        // The completion broadcast the fragment reloads on. Setting the package keeps delivery
        // within the app.
        Intent complete = new Intent("com.galvevel.dwnloadfreevideo.freeapp.DOWNLOAD_COMPLETE");
        complete.setPackage(app.getPackageName());
        app.sendBroadcast(complete);
        await(fragment);
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertEquals("done.mp4", text(row(fragment, 0), R.id.video_name));
    }

    @Test
    public void renameRenamesFileAndEntryAndRefusesBadOrTakenNames() throws Exception {
        store("taken.mp4", 10);
        store("clip.mp4", 10);
        VideoFolderFragment fragment = open();

        // A colon or a slash gives the same toast. "taken" clashes with taken.mp4 because the
        // extension is kept on rename.
        String[][] refusals = {{"a:b", "Can not contains : or / "}, {"a/b", "Can not contains : or / "},
                {"taken", app.getString(R.string.file_already_exist)}};
        for (String[] refusal : refusals) {
            // Item 0 opens the rename dialog. A new dialog is opened for each refused name.
            MaterialDialog rename = (MaterialDialog) sheetItem(fragment, 0, 0);
            rename.getInputEditText().setText(refusal[0]);
            rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
            // After each refusal, both files and the stored name are unchanged.
            assertTrue(file("clip.mp4").exists());
            assertTrue(file("taken.mp4").exists());
            assertEquals("clip.mp4", entry("http://127.0.0.1/clip.mp4").fileName);
        }

        MaterialDialog rename = (MaterialDialog) sheetItem(fragment, 0, 0);
        // The dialog is prefilled with the current name without its extension.
        assertEquals("clip", rename.getInputEditText().getText().toString());
        rename.getInputEditText().setText("holiday");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename reloads the list, so the row check below waits for the load.
        await(fragment);

        assertFalse(file("clip.mp4").exists());
        assertTrue(file("holiday.mp4").exists());
        // The entry is still found under its first URL. Only its file name changes.
        assertEquals("holiday.mp4", entry("http://127.0.0.1/clip.mp4").fileName);
        assertEquals("holiday.mp4", text(row(fragment, 0), R.id.video_name));
    }

    @Test
    public void aVideoRenamedWithAQuestionMarkStillPlaysAndDeletesItsFile() throws Exception {
        store("clip.mp4", 10);
        VideoFolderFragment fragment = open();
        MaterialDialog rename = (MaterialDialog) sheetItem(fragment, 0, 0);
        // A name with a question mark is accepted and becomes the on-disk file name.
        rename.getInputEditText().setText("Swim now?");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(fragment);
        File renamed = new File(MyApplication.instance.getDownloadDir(), "Swim now?.mp4");
        assertTrue(renamed.exists());

        row(fragment, 0).findViewById(R.id.root).performClick();
        // The player receives the renamed path as it is, question mark included.
        assertEquals(renamed.getAbsolutePath(), shadowOf(fragment.activity).getNextStartedActivity().getStringExtra("URL"));
        ((AlertDialog) sheetItem(fragment, 0, 1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(fragment);
        assertFalse(renamed.exists());
    }

    @Test
    public void deleteFromTheSheetAndByLongPressAsksThenRemovesEntryAndFile() throws Exception {
        store("one.mp4", 10);
        store("two.mp4", 10);
        VideoFolderFragment fragment = open();

        // Row 0 is two.mp4, the newest. A negative answer keeps it.
        AlertDialog ask = (AlertDialog) sheetItem(fragment, 0, 1);
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file("two.mp4").exists());

        ask = (AlertDialog) sheetItem(fragment, 0, 1);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(fragment);
        assertFalse(file("two.mp4").exists());
        assertEquals(null, entry("http://127.0.0.1/two.mp4"));
        assertEquals(1, fragment.recyclerView.getChildCount());

        // A long press also opens the delete confirmation and reports the press as consumed.
        assertTrue("consumed, so no click follows", row(fragment, 0).findViewById(R.id.root).performLongClick());
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(fragment);
        assertFalse(file("one.mp4").exists());
        assertTrue(DatabaseHelper.getInstance(app).queryAll().isEmpty());
        // With the last video gone, the empty layout shows again.
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
    }

    @Test
    public void saveToAlbumCopiesIntoDcimCameraAndReportsIt() throws Exception {
        store("keep.mp4", 3000);
        VideoFolderFragment fragment = open();
        // Copies are expected in the public DCIM/Camera directory.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

        // Item 2 shows a progress dialog that stays up while the copy runs.
        Dialog saving = sheetItem(fragment, 0, 2);
        long end = System.currentTimeMillis() + 10000;
        // Polls in real time, since the copy runs off the main thread and dismisses the dialog
        // when done.
        while (saving.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(saving.isShowing());
        File[] copies = camera.listFiles();
        // Exactly one file is expected, so the directory must hold no other files when the test
        // starts.
        assertEquals(1, copies.length);
        // The byte-for-byte comparison relies on store() writing varying bytes, so a copy with the
        // wrong content would not pass.
        assertArrayEquals(bytes(file("keep.mp4")), bytes(copies[0]));
        assertEquals(app.getString(R.string.saved_to_alum), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        store("send.mp4", 42);
        VideoFolderFragment fragment = open();

        // Item 3 shares the file. No dialog follows, so the return value is ignored.
        sheetItem(fragment, 0, 3);
        Intent share = shadowOf(fragment.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared uri goes through the app's file provider, not a file path.
        assertEquals("com.galvevel.dwnloadfreevideo.freeapp.provider", uri.getAuthority());
        // The provider resolves the uri to the stored file.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("send.mp4", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The provider reports the stored file's size, 42 bytes.
            assertEquals(42, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    // ---- helpers

    void store(String name, int size) throws Exception {
        DownloadEntry entry = new DownloadEntry();
        // The URL serves only as the key entry() finds the row by.
        entry.url = "http://127.0.0.1/" + name;
        entry.fileName = name;
        entry.totalBytes = size;
        entry.downloadedBytes = size;
        entry.state = DownloadEntry.DownloadState.completed;
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++) {
                // A varying pattern: for "keep.mp4" (length 8) the bytes start 8, 39, 70, and the
                // cast wraps values above 127.
                data[i] = (byte) (i * 31 + name.length());
            }
            out.write(data);
        }
        // Saved after the file is written, so the loaded list finds the file.
        DatabaseHelper.getInstance(app).save(entry);
    }

    File file(String name) {
        return DownloadFileStore.getInstance().getFile(name);
    }

    DownloadEntry entry(String url) {
        for (DownloadEntry e : DatabaseHelper.getInstance(app).queryAll()) {
            if (e.url.equals(url)) {
                return e;
            }
        }
        return null;
    }

    VideoFolderFragment open() throws Exception {
        // The extra is set to 0, so the activity opens on the videos tab.
        Intent intent = new Intent(app, VideoManageActivity.class).putExtra("CURREUNT_ITEM", 0);
        VideoManageActivity activity = Robolectric.buildActivity(VideoManageActivity.class, intent).setup().get();
        VideoFolderFragment fragment = (VideoFolderFragment) activity.fragments[0];
        await(fragment);
        return fragment;
    }

    /** Runs the main looper until the fragment's background load has shown its result. */
    void await(VideoFolderFragment fragment) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The loop runs at least one round, so work posted by the preceding click is processed
        // even when loading reads false at the start.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (fragment.loading && System.currentTimeMillis() < end);
        // Fails the test if the load is still running after 10 s.
        assertFalse("the list loaded", fragment.loading);
        // A last idle runs results posted as the flag dropped, such as updates to the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(VideoFolderFragment fragment, int position) {
        // The holder is null when the row is not laid out, and the assert names the position.
        RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", holder);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the row's action sheet, clicks its item and returns the dialog shown after it. */
    Dialog sheetItem(VideoFolderFragment fragment, int position, int item) {
        // The more icon opens the row's action sheet as the latest dialog.
        row(fragment, position).findViewById(R.id.img_video_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ViewGroup items = sheet.findViewById(R.id.lLayout_content);
        // Four items, clicked by index: 0 rename, 1 delete, 2 save to album, 3 share.
        assertEquals(4, items.getChildCount());
        items.getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing an item closes the sheet. What is latest afterwards is the dialog the item
        // opened.
        assertFalse(sheet.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static byte[] bytes(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    /**
     * Reads 4 KiB at a time until read returns -1, collecting every byte into one array.
     */
    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
