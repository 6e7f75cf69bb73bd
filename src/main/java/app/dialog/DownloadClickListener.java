/*
 * Click handler for one format row's download button: it logs the row's URL, then passes the
 * owning DownloadDialog, that URL and the name view's current text to the dialog's listener.
 */
package app.dialog;

import android.view.View;

import app.model.VideoItem;
import app.util.Logger;

public class DownloadClickListener implements View.OnClickListener {
	public final DownloadDialog.FormatAdapter adapter;
	public final VideoItem format;

	public DownloadClickListener(DownloadDialog.FormatAdapter formatAdapter, VideoItem videoItem) {
		this.adapter = formatAdapter;
		this.format = videoItem;
	}

	@Override
	public void onClick(View view) {
		Logger.log(new StringBuilder("item.getUrl()===")
				.append(format.url)
				.toString());
		// The name is read at click time, so a rename made after the row was bound is the one
		// sent.
		adapter.downloadDialog.listener.onDownload(adapter.downloadDialog, format.url, adapter.downloadDialog.nameView.getText()
				.toString());
	}
}
