/*
 * Database-mapped record of a video site, keyed by its url, with a name that must be unique across
 * rows and a host that the two-argument constructor sets to the url.
 */
package video.download.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "videositeentry")
public class VideoSiteEntry implements Serializable, Cloneable {
    @DatabaseField(id = true)
    public String url;

    /**
     * A second row with the same name is rejected by the unique column.
     */
    @DatabaseField(unique = true)
    public String name;

    @DatabaseField
    public String host;

    public VideoSiteEntry() {
    }

    public VideoSiteEntry(String name, String url) {
        this.url = url;
        this.name = name;
        // host starts as the full url, not a parsed host part.
        this.host = url;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        // Same url means same site, whatever the name or host.
        return obj instanceof VideoSiteEntry && url.equals(((VideoSiteEntry) obj).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
