/*
 * Button callback that closes the MaterialDialog it is attached to; the DownloadDialog passed in
 * is not kept.
 */
package app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DismissOnAction implements MaterialDialog.SingleButtonCallback {

	public DismissOnAction(DownloadDialog downloadDialog) {
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
		dialog.dismiss();
	}
}
