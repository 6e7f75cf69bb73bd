/*
 * Database-mapped folder record whose numeric id the database assigns, and whose equality and hash
 * are both built on that id.
 */
package video.download.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "videofolderentry")
public class VideoFolderEntry implements Serializable, Cloneable {
    /**
     * Stays null until the row is inserted, after which the database fills it in.
     */
    @DatabaseField(generatedId = true)
    public Integer id;

    @DatabaseField(columnName = "folder_name")
    public String folderName;

    public VideoFolderEntry(){

    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares id hashes, so any object whose hash matches this id's hash counts as equal.
        return obj.hashCode() == this.hashCode();
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
