package video.download.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import video.download.entity.DownloadEntry;
import video.download.entity.SearchHistoryEntry;
import video.download.entity.VideoFolderEntry;
import video.download.entity.VideoSiteEntry;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The app's one database: a singleton over DownloadDatabaseHelper that hands out the bookmark DAO
 * and saves, reads and deletes downloads and search history.
 */
public class DatabaseHelper {
    public static DatabaseHelper instance;

    public final DownloadDatabaseHelper helper;
    /**
     * Created on first use by FolderRepository.
     */
    public Dao<VideoFolderEntry, Integer> folderDao;

    public DatabaseHelper(Context context) {
        // The application context is kept so the singleton holds no activity alive.
        helper = new DownloadDatabaseHelper(context.getApplicationContext());
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * The bookmarked video sites, keyed by url.
     */
    public Dao<VideoSiteEntry, String> getBookmarkDao() throws SQLException {
        return helper.getDao(VideoSiteEntry.class);
    }

    private Dao<SearchHistoryEntry, String> getHistoryDao() throws SQLException {
        return helper.getDao(SearchHistoryEntry.class);
    }

    private Dao<DownloadEntry, String> getDownloadDao() throws SQLException {
        return helper.getDao(DownloadEntry.class);
    }

    /**
     * Oldest first; an empty list when the table cannot be read.
     */
    public ArrayList<SearchHistoryEntry> getHistories() {
        try {
            // Copied into a new list, so changes the caller makes don't reach the DAO's list.
            return new ArrayList<>(getHistoryDao().queryForAll());
        } catch (SQLException e) {
            // Errors are only logged; a caller cannot tell a failed read from an empty table.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void saveHistory(SearchHistoryEntry entry) {
        try {
            // An entry whose id is already stored overwrites that row instead of adding a second
            // one; failures are only logged.
            getHistoryDao().createOrUpdate(entry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteHistory(SearchHistoryEntry entry) {
        try {
            // The row is deleted by the entry's id; deleting a row that isn't there is not an
            // error.
            getHistoryDao().delete(entry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(DownloadEntry entry) {
        try {
            // Same rule as saveHistory: a stored id is updated, a new one inserted.
            getDownloadDao().createOrUpdate(entry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(DownloadEntry entry) {
        try {
            getDownloadDao().delete(entry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every stored download, oldest first; an empty list when the table cannot be read.
     */
    public ArrayList<DownloadEntry> queryAll() {
        try {
            return new ArrayList<>(getDownloadDao().queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
