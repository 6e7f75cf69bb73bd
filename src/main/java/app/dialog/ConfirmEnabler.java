/*
 * Input callback for the rename prompt that enables its positive button only while the typed text
 * is non-empty, so an empty name cannot be confirmed; the DownloadDialog argument is not stored.
 */
package app.dialog;

import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ConfirmEnabler implements MaterialDialog.InputCallback {

	public ConfirmEnabler(DownloadDialog downloadDialog) {
	}

	@Override
	public void onInput(MaterialDialog dialog, CharSequence charSequence) {
		if (TextUtils.isEmpty(charSequence)) {
			dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		} else {
			dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		}
	}
}
