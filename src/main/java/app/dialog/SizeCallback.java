/*
 * Bridges a FileSizeTask's worker thread to the UI: each result is posted to the given Handler as
 * message 2 carrying the size, whatever the success flag.
 */
package app.dialog;

import android.os.Handler;
import android.os.Message;

import video.download.task.FileSizeTask;

public class SizeCallback implements FileSizeTask.Callback {
	public final Handler handler;

	public SizeCallback(DownloadDialog.FormatAdapter formatAdapter, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(boolean success, int size) {
		Message message = new Message();
		message.obj = size;
		message.what = 2;
		handler.sendMessage(message);
	}

	@Override
	public void onError(String message) {
	}
}
