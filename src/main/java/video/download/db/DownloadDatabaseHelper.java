package video.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.config.Logger;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import video.download.db.dao.DownloadEntryDao;
import video.download.entity.DownloadEntry;
import video.download.entity.SearchHistoryEntry;
import video.download.entity.VideoSiteEntry;

import java.sql.SQLException;

/**
 * Creates the tables for the download, search history and video site entries.
 */
public class DownloadDatabaseHelper extends OrmLiteSqliteOpenHelper{

    private static final String DB_NAME = "DB_NAME";
    /**
     * No onUpgrade override appears here, so raising this number depends on what the parent class
     * does.
     */
    private static final int DB_VERSION = 2;

    public DownloadDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A failure here is only logged, so the database can open with some tables missing.
        try {
            TableUtils.a(connectionSource, DownloadEntry.class);
            TableUtils.a(connectionSource, SearchHistoryEntry.class);
            TableUtils.a(connectionSource, VideoSiteEntry.class);
            TableUtils.a(connectionSource, DownloadEntryDao.class);
        } catch (SQLException e) {
            Logger.log("SQLException==="+e.getMessage());
        }
    }
}
