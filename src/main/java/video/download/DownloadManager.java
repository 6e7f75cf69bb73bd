package video.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import video.download.db.DatabaseHelper;
import video.download.entity.DownloadEntry;
import video.download.entity.DownloadEntry.DownloadState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the downloads. Each added entry is fetched over HTTP on its own thread into
 * DownloadFileStore.getFile(entry.fileName), resuming from downloadedBytes; every state and
 * progress change is posted on the main thread through
 * video.download.manager.DownloadManager.addEntry, and a finished download is broadcast as
 * DOWNLOAD_COMPLETE.
 */
public class DownloadManager {
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.galvevel.dwnloadfreevideo.freeapp.DOWNLOAD_COMPLETE";
    /**
     * Progress is posted at most this often while bytes arrive.
     */
    public static final long PROGRESS_INTERVAL_MS = 500;

    public static DownloadManager instance;

    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The running tasks by url; a task leaves the map when it ends, is paused or is deleted.
     */
    public final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /**
     * Starts the download unless one for the same url is already running.
     */
    public void add(DownloadEntry entry) {
        if (tasks.containsKey(entry.url)) {
            return;
        }
        DownloadTask task = new DownloadTask(entry);
        // The task is in the map before its thread starts, so a pause or delete made right after
        // add finds it and can cancel it.
        tasks.put(entry.url, task);
        // Waiting is posted before the thread starts, and the handler runs posts in order, so it
        // is never shown after the task's connecting state.
        entry.state = DownloadState.waiting;
        publish(entry);
        new Thread(task).start();
    }

    public void pause(DownloadEntry entry) {
        // Removing the task lets a later add start a fresh one; the old thread, once cancelled,
        // publishes no more states.
        DownloadTask task = tasks.remove(entry.url);
        if (task != null) {
            task.cancelled = true;
        }
        // Paused is set here, not by the task, and setState and fail skip a cancelled task, so the
        // task does not overwrite it.
        entry.state = DownloadState.paused;
        publish(entry);
    }

    /**
     * Continues from the bytes already on disk.
     */
    public void resume(DownloadEntry entry) {
        // The new task continues from the smaller of downloadedBytes and the file's length.
        add(entry);
    }

    /**
     * Stops the download and removes its entry from memory and the database, and its file too
     * when deleteFile is true.
     */
    public void delete(boolean deleteFile, DownloadEntry entry) {
        DownloadTask task = tasks.remove(entry.url);
        if (task != null) {
            task.cancelled = true;
        }
        video.download.manager.DownloadManager.getInstance(context).entries.remove(entry.url);
        DatabaseHelper.getInstance(context).delete(entry);
        if (deleteFile) {
            DownloadFileStore.getInstance().getFile(entry.fileName).delete();
        }
    }

    /**
     * Stores a changed entry (a rename, say) in memory and in the database.
     */
    public void update(DownloadEntry entry) {
        video.download.manager.DownloadManager.getInstance(context).addEntry(entry);
    }

    /**
     * The downloads that have not finished, from the database.
     */
    public ArrayList<DownloadEntry> queryAllEntries() {
        return video.download.manager.DownloadManager.getInstance(context).getActiveEntries();
    }

    /**
     * The live entry for this url, or null when none was published since the app started.
     */
    public DownloadEntry queryEntry(String url) {
        return video.download.manager.DownloadManager.getInstance(context).getEntry(url);
    }

    public DownloadEntry findByUrl(String url) {
        return queryEntry(url);
    }

    /**
     * Hands the entry to the entry manager on the main thread, which stores it and tells the
     * observers.
     */
    public void publish(final DownloadEntry entry) {
        // The same entry object is posted each time, so observers see its fields as they are when
        // the post runs, not when it was queued.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                video.download.manager.DownloadManager.getInstance(context).addEntry(entry);
            }
        });
    }

    /**
     * One HTTP download; it stops quietly once cancelled is set.
     */
    public class DownloadTask implements Runnable {
        public final DownloadEntry entry;
        /**
         * Set on the caller's thread and read in the download loop; volatile makes the change
         * visible to that loop.
         */
        public volatile boolean cancelled;

        public DownloadTask(DownloadEntry entry) {
            this.entry = entry;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                File file = DownloadFileStore.getInstance().getFile(entry.fileName);
                // RandomAccessFile needs the directory to exist before it can create the file.
                file.getParentFile().mkdirs();
                // The file may be shorter than the stored count, so the smaller one is where the
                // download continues.
                int start = file.exists() ? (int) Math.min(entry.downloadedBytes, file.length()) : 0;
                setState(DownloadState.connecting);
                connection = (HttpURLConnection) new URL(entry.url).openConnection();
                // A read that waits more than 30 s throws SocketTimeoutException, an IOException,
                // and so ends in fail().
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (start > 0) {
                    // An open-ended range: a start of 1000 sends "bytes=1000-".
                    connection.setRequestProperty("Range", "bytes=" + start + "-");
                }
                // This call sends the request and blocks until the status line arrives.
                int code = connection.getResponseCode();
                // A task cancelled while connecting creates no file.
                if (cancelled) {
                    return;
                }
                // Any status outside 2xx is an error, a 416 included, for a start past the end of
                // the remote file.
                if (code / 100 != 2) {
                    fail();
                    return;
                }
                // A server that ignores the range sends the whole file again.
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    start = 0;
                }
                int length = connection.getContentLength();
                // A length of -1 (unknown) leaves totalBytes at 0. A partial response gives the
                // remaining length: start 1000 plus 4000 left makes 5000.
                entry.totalBytes = length < 0 ? 0 : start + length;
                // Reset to start, since the stored count may have run past the file's real length.
                entry.downloadedBytes = start;
                setState(DownloadState.downloading);

                RandomAccessFile out = new RandomAccessFile(file, "rw");
                InputStream in = connection.getInputStream();
                try {
                    // Truncating at start drops any stale tail, so a full re-send after start was
                    // reset to 0 writes into an empty file.
                    out.setLength(start);
                    out.seek(start);
                    byte[] buffer = new byte[8192];
                    // The first progress post comes 500 ms after downloading was posted, not on
                    // the first read.
                    long lastPost = System.currentTimeMillis();
                    int read;
                    // Cancelled is checked after each read, so a paused task writes and counts no more bytes.
                    while ((read = in.read(buffer)) != -1 && !cancelled) {
                        out.write(buffer, 0, read);
                        entry.downloadedBytes += read;
                        if (System.currentTimeMillis() - lastPost >= PROGRESS_INTERVAL_MS) {
                            lastPost = System.currentTimeMillis();
                            publish(entry);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // A paused or deleted task ends without publishing; pause has already published
                // paused.
                if (cancelled) {
                    return;
                }
                // A stream that ends short of a known length is an error; with an unknown length
                // (0), any amount counts as complete.
                if (entry.totalBytes > 0 && entry.downloadedBytes < entry.totalBytes) {
                    fail();
                    return;
                }
                // The total becomes the count actually written, so a download of unknown length
                // shows its real size.
                entry.totalBytes = entry.downloadedBytes;
                complete();
            } catch (IOException e) {
                // Timeouts and a malformed url, both IOExceptions, end here as an error.
                fail();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        public void setState(DownloadState state) {
            if (!cancelled) {
                entry.state = state;
                publish(entry);
            }
        }

        public void fail() {
            // A cancelled task publishes no error, so the paused state it was given stays.
            if (!cancelled) {
                // The two-argument remove drops only this task, never a newer one added for the
                // same url after a pause.
                tasks.remove(entry.url, this);
                entry.state = DownloadState.error;
                publish(entry);
            }
        }

        public void complete() {
            // run calls this only after checking cancelled.
            tasks.remove(entry.url, this);
            entry.state = DownloadState.completed;
            // Settings' "save to album" (AUTOSAVEALUM): the finished file is also copied to
            // DCIM/Camera and scanned, as SaveVideoListener does, before completion is announced.
            if (app.config.prefs.SettingsStore.getInstance(context).prefs.getBoolean("AUTOSAVEALUM", false)) {
                String albumDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";
                new File(albumDir).mkdirs();
                // The copy is named by the current time, so each completion makes a new file,
                // always with ".mp4".
                String destPath = albumDir + File.separator + System.currentTimeMillis() + ".mp4";
                if (b.s.w.a(DownloadFileStore.getInstance().getFile(entry.fileName).getAbsolutePath(), destPath)) {
                    b.s.w.e(context, destPath);
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The completed entry is stored and observers are told before the broadcast,
                    // so a receiver that queries the entry sees it completed.
                    video.download.manager.DownloadManager.getInstance(context).addEntry(entry);
                    Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }
            });
        }
    }
}
