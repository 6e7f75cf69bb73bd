/*
 * Copies a downloaded video into the public DCIM/Camera folder under a timestamped name while a
 * progress dialog covers the screen. The dialog is shown on the calling thread and kept in the
 * fragment's progressDialog field. The copy runs on a new thread, and the result goes back through
 * the fragment's handler, where the dialog can be closed.
 */
package app.bookmark;

import android.os.Environment;

import b.s.w;

import app.actionsheet.ActionSheet;
import video.download.DownloadFileStore;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvevel.dwnloadfreevideo.freeapp.R;

import java.io.File;

public class SaveVideoListener implements ActionSheet.ItemAction {

    public final VideoFolderFragment.FolderHandler.HandlerItemListener holder;
    public final int position;

    public SaveVideoListener(VideoFolderFragment.FolderHandler.HandlerItemListener holder, int position) {

        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onAction(int action) {
        VideoFolderFragment fragment = holder.folderHandler.fragment;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.context);
        builder.title("Saving");
        builder.content(R.string.please_wait);
        builder.progress(true, 0);
        // Neither back nor an outside touch can dismiss it, so it stays until the handler message
        // arrives.
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        fragment.progressDialog = builder.show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                String WellRawPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .getAbsolutePath() + File.separator + "Camera";
                File WellManagerDir = new File(WellRawPath);
                if (!WellManagerDir.exists()) {
                    WellManagerDir.mkdirs();
                }
                // A name from the current time in milliseconds: 123456789 gives
                // Camera/123456789.mp4.
                String well = "" + System.currentTimeMillis();
                String destPath = WellRawPath + File.separator + well.trim() + ".mp4";
                // The video is looked up on the background thread, from fragment.videos at the
                // stored position, at the time the thread runs.
                boolean copied = w.a(DownloadFileStore.getInstance().getFile(holder.folderHandler.fragment.videos.get(position).fileName).getAbsolutePath(), destPath);
                w.e(holder.folderHandler.fragment.context, destPath);
                // Message 9 tells the fragment's handler that the save has finished (3 that the copy
                // failed), off the UI thread, so the dialog can close.
                holder.folderHandler.fragment.handler.sendEmptyMessage(copied ? 9 : 3);
            }
        }).start();
    }
}
