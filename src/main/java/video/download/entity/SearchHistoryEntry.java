/*
 * Database-mapped record of one past search, keyed by the query text, with a display string that
 * starts out equal to the query; equality and hash follow the query alone.
 */
package video.download.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "searchhistoryentry")
public class SearchHistoryEntry implements Serializable, Cloneable {

    /**
     * The primary key, so storing the same query twice keeps a single row.
     */
    @DatabaseField(id = true)
    public String query;

    @DatabaseField
    public String displayText;

    public SearchHistoryEntry(){

    }

    /**
     * displayText copies the query here and can be changed separately afterwards.
     */
    public SearchHistoryEntry(String query){
        this.query = query;
        this.displayText = query;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when the queries match.
        return obj instanceof SearchHistoryEntry && query.equals(((SearchHistoryEntry) obj).query);
    }

    @Override
    public int hashCode() {
        return query.hashCode();
    }

    @Override
    public String toString() {
        return query + " is " + displayText;
    }
}
