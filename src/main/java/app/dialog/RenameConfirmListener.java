/*
 * Applies the rename prompt's text to the download dialog's file name. Names containing ':' or '/'
 * are rejected with a toast, and names the download manager already has an entry for are rejected
 * with a message. Otherwise the new name keeps the extension of the currently shown name.
 */
package app.dialog;

import android.view.Gravity;
import android.widget.Toast;

import b.s.w;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvevel.dwnloadfreevideo.freeapp.R;

import video.download.DownloadConfig;
import video.download.manager.DownloadManager;

public class RenameConfirmListener implements MaterialDialog.SingleButtonCallback {

	public final DownloadDialog downloadDialog;

	public RenameConfirmListener(DownloadDialog downloadDialog) {
		this.downloadDialog = downloadDialog;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
		String path = dialog.getInputEditText().getText().toString();
		if (path.contains(":") || path.contains("/")) {
			Toast toast = Toast.makeText(downloadDialog.context, "Can not contains : or / ",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// The lookup uses the typed name without any extension, against the manager for the
			// configured storage.
			if (DownloadManager.getInstance(DownloadConfig.getInstance(downloadDialog.context).storage).getEntry(path) != null) {
				w.c(downloadDialog.context, downloadDialog.context.getString(R.string.file_already_exist));
			} else {
				// ext starts as the whole current name and is cut to the part after the last dot,
				// e.g. "clip.mp4" gives "mp4", so input "trip" yields "trip.mp4"; a name with no
				// dot or ending in a dot is kept whole.
				String ext = downloadDialog.nameView.getText().toString();
				if (ext != null && ext.length() > 0) {
					int index = ext.lastIndexOf('.');
					if (index > -1 && index < ext.length() - 1) {
						ext = ext.substring(index + 1);
					}
				}
				downloadDialog.nameView.setText(path + "." + ext);
			}
		}
	}
}
