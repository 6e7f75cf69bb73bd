/*
 * Database-mapped record of one video download, keyed by its stream url, holding the progress
 * counters, state, per-segment range data and an optional folder link. Its equality and hash
 * depend on the url alone, so collections and maps key one entry per url, and reset clears the
 * progress and removes the partial file so the download can start over.
 */
package video.download.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import video.download.DownloadFileStore;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

@DatabaseTable(tableName = "downloadentry")
public class DownloadEntry implements Serializable, Cloneable {
    /**
     * The primary key, so saving an entry with the same url replaces the stored row.
     */
    @DatabaseField(id = true)
    public String url;

    @DatabaseField
    public String videoTitle;

    @DatabaseField
    public String thumbnailUrl;

    @DatabaseField
    public int downloadedBytes;

    @DatabaseField
    public int totalBytes;

    @DatabaseField
    public DownloadState state;

    @DatabaseField
    public String fileName;

    @DatabaseField
    public String siteName;

    /**
     * Stored as one serialized blob rather than as columns, so the whole map is written and read
     * back at once.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public HashMap<Integer, Integer> rangeMap;

    @DatabaseField
    public int segmentCount;

    @DatabaseField
    public int threadCount;

    public enum  DownloadState{
        idle,
        waiting,
        connecting,
        downloading,
        paused,
        resumed,
        cancelled,
        completed,
        error,
        no_memory
    }

    @DatabaseField
    public boolean resumable = false;

    @DatabaseField
    public boolean started = false;

    /**
     * With auto-refresh, the folder's columns are loaded along with the entry, not only its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public VideoFolderEntry folder;

    public DownloadEntry(){
        state = DownloadState.idle;
        started = false;
        resumable = false;
    }

    /**
     * Leaves totalBytes and state untouched, so callers set the state themselves after a reset.
     */
    public void reset() {
        downloadedBytes = 0;
        rangeMap = null;
        segmentCount = 0;
        // The file is found through the store by fileName, so fileName must be set before calling
        // this.
        File file = DownloadFileStore.getInstance().getFile(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * url takes streamUrl and fileName takes downloadFileName; siteName, filePath,
     * resumabel and started are not stored.
     */
    public DownloadEntry(String filePath, String videoTitle, String thumbnailUrl, String streamUrl,
                         boolean resumabel, boolean started, String downloadFileName) {
        state = DownloadState.idle;
        this.videoTitle = videoTitle;
        this.thumbnailUrl = thumbnailUrl;
        this.url = streamUrl;
        this.fileName = downloadFileName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Two entries are equal when their urls match.
     */
    @Override
    public boolean equals(Object obj) {
        // url must be non-null on this entry for the comparison to run.
        return obj instanceof DownloadEntry && url.equals(((DownloadEntry) obj).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        // For example, fileName "a.mp4", state paused, 100 of 200 bytes gives "a.mp4 is paused
        // with 100/200".
        return fileName + " is " + state.name() + " with " + downloadedBytes
                + "/" + totalBytes;
    }
}
