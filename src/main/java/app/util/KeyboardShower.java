package app.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.dialog.InputDialog;

/**
 * Focuses the input view of a dialog and shows the soft keyboard for it.
 */
public final class KeyboardShower implements Runnable {

	/** The dialog whose input view receives the keyboard. */
	public final InputDialog host;

	/** The builder that supplies the context for the input method service. */
	public final InputDialog.Builder hostHolder;

	/**
	 * @param host The dialog to show the keyboard for.
	 * @param hostHolder The builder that supplies the context.
	 */
	public KeyboardShower(InputDialog host, InputDialog.Builder hostHolder) {
		this.host = host;
		this.hostHolder = hostHolder;
	}

	@Override
	public void run() {
		// Focus must come first, because showSoftInput only attaches to a view that currently
		// holds focus.
		host.inputView.requestFocus();
		// The context comes from the builder, not the dialog; getSystemService may return null, so
		// the keyboard is skipped then.
		InputMethodManager imm = (InputMethodManager)hostHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.showSoftInput(host.inputView, InputMethodManager.SHOW_IMPLICIT);
	}
}
