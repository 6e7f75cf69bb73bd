/*
 * Maps one row of the StatusDownloadEntry table: a task id and its status text.
 */
package app.data.status;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "StatusDownloadEntry")
public class DownloadEntryDao implements Serializable, Cloneable {

    // 这个用来区分每个任务
    @DatabaseField(id = true)
    public String taskId;

    @DatabaseField
    public String status;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash depend only on taskId, so two objects with different status are equal,
        // and taskId must be non-null.
        return obj instanceof DownloadEntryDao && taskId.equals(((DownloadEntryDao) obj).taskId);
    }

    @Override
    public int hashCode() {
        return taskId.hashCode();
    }

    @Override
    public String toString() {
        return this.taskId + " is " + this.status;
    }
}
