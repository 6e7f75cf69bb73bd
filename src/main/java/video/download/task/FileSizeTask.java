package video.download.task;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks up the size of a remote file from the Content-Length of a HEAD request (a GET when the
 * server gives no length to HEAD) and reports it to the callback on the running thread.
 */
public class FileSizeTask implements Runnable {
    public final String url;
    public final Callback callback;

    public FileSizeTask(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            int size = contentLength("HEAD");
            // An error status also gives -1, so a server that refuses HEAD is asked again with
            // GET.
            if (size < 0) {
                size = contentLength("GET");
            }
            if (size < 0) {
                callback.onError("No content length for " + url);
            } else {
                // success is always true here; every failure goes to onError instead.
                callback.onResult(true, size);
            }
        } catch (Exception e) {
            // A null message reaches onError as the text "null", never as null.
            callback.onError(String.valueOf(e.getMessage()));
        }
    }

    /**
     * The length the server states for the given method, or -1 when it states none or answers
     * with an error status.
     */
    public int contentLength(String method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A GET here fetches only the headers; the body is never read before disconnect.
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                return -1;
            }
            // getContentLength returns -1 when the length is missing or larger than
            // Integer.MAX_VALUE.
            return connection.getContentLength();
        } finally {
            connection.disconnect();
        }
    }

    public interface Callback {
        void onResult(boolean success, int size);

        void onError(String message);
    }
}
