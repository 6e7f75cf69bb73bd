package video.download;

import android.net.Uri;

import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;

import java.io.File;

/**
 * Maps a download's file name to its file in the app's download directory. A plain name is used
 * as it is, with only '/' and ':' (which a rename refuses) made '_'; a url becomes a safe name
 * made of its last path segment and a hash of the url.
 */
public class DownloadFileStore {
    public static final DownloadFileStore instance = new DownloadFileStore();

    public static DownloadFileStore getInstance() {
        return instance;
    }

    public File getFile(String fileName) {
        // toSafeName is deterministic, so the same fileName always maps to the same file and a
        // resumed download reopens its partial file.
        return new File(MyApplication.instance.getDownloadDir(), toSafeName(fileName));
    }

    /**
     * "https://cdn.example/v/clip.mp4?sig=1" becomes "clip_" + the url's hash + ".mp4", so two
     * urls ending in the same segment get two files. Characters a file system rejects become '_'.
     */
    public static String toSafeName(String fileName) {
        String name = fileName;
        if (fileName.contains("://")) {
            String segment = Uri.parse(fileName).getLastPathSegment();
            String base = "video";
            String ext = ".mp4";
            // A url with no path segment becomes "video" plus the hash plus ".mp4".
            if (segment != null) {
                int dot = segment.lastIndexOf('.');
                // A segment starting with '.' (dot at 0) is kept whole as the base and gets the
                // default ".mp4".
                if (dot > 0) {
                    base = segment.substring(0, dot);
                    ext = segment.substring(dot);
                } else if (segment.length() > 0) {
                    base = segment;
                }
            }
            // Only the base is cut to 50 characters; the hash and the extension are added after.
            if (base.length() > 50) {
                base = base.substring(0, 50);
            }
            // hashCode may be negative; toHexString prints it as unsigned hex of at most 8 digits,
            // so the name never holds a '-'.
            name = base + "_" + Integer.toHexString(fileName.hashCode()) + ext;
            return name.replaceAll("[\\\\/:*?\"<>|]", "_");
        }
        // Plain names keep every other character, '*' and '?' included.
        return name.replaceAll("[/:]", "_");
    }
}
