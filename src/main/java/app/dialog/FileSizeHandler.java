/*
 * Receives a file size from SizeCallback and writes it into one row's size view as "Size: "
 * followed by a short human-readable form.
 */
package app.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.TextView;

public class FileSizeHandler extends Handler {
	public final DownloadDialog.FormatAdapter adapter;
	public final TextView sizeView;

	public FileSizeHandler(DownloadDialog.FormatAdapter formatAdapter, TextView textView) {
		super();
		this.adapter = formatAdapter;
		this.sizeView = textView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only what == 2, the code SizeCallback sends, is handled; msg.obj carries a boxed Integer
		// that goes through its string form to a long, e.g. 1536 becomes "1536" and then 1536L.
		if (msg.what == 2) {
			StringBuilder builder = new StringBuilder("Size: ")
					.append(Formatter.formatShortFileSize(adapter.downloadDialog.context, Long.parseLong(String.valueOf(msg.obj))));
			sizeView.setText(builder.toString());
		}
	}
}
