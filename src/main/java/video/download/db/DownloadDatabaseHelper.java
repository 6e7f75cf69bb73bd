package video.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util.Logger;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import app.data.status.DownloadEntryDao;
import video.download.entity.DownloadEntry;
import video.download.entity.SearchHistoryEntry;
import video.download.entity.VideoFolderEntry;
import video.download.entity.VideoSiteEntry;

import java.sql.SQLException;

/**
 * Creates the tables for the download, search history and video site entries.
 * The download status and folder entries get their tables here too.
 */
public class DownloadDatabaseHelper extends OrmLiteSqliteOpenHelper{

    private static final String DB_NAME = "DB_NAME";
    /**
     * onUpgrade creates any table still missing, so raising this number keeps the stored rows.
     */
    private static final int DB_VERSION = 2;

    public DownloadDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A failure here is only logged, so the database can open with some tables missing.
        try {
            TableUtils.createTableIfNotExists(connectionSource, DownloadEntry.class);
            TableUtils.createTableIfNotExists(connectionSource, SearchHistoryEntry.class);
            TableUtils.createTableIfNotExists(connectionSource, VideoSiteEntry.class);
            TableUtils.createTableIfNotExists(connectionSource, DownloadEntryDao.class);
            TableUtils.createTableIfNotExists(connectionSource, VideoFolderEntry.class);
        } catch (SQLException e) {
            Logger.log("SQLException==="+e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onCreate(database, connectionSource);
    }
}
