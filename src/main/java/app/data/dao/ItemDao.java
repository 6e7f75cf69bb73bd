/*
 * Stores, removes and looks up VideoSiteEntry rows through the bookmark DAO of the shared
 * DatabaseHelper, which each method fetches anew. Each method handles failure its own way: save
 * and remove print the error and return, queryAll returns null, and queryById prints it and throws
 * a NullPointerException.
 */
package app.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import video.download.db.DatabaseHelper;
import video.download.entity.VideoSiteEntry;

import java.util.List;

public class ItemDao {
    public Context context;

    public ItemDao(Context context) {
        this.context = context;
    }

    public void save(VideoSiteEntry entry) {
        Dao<VideoSiteEntry, String> dao;
        try {
            dao = (Dao<VideoSiteEntry, String>) DatabaseHelper.getInstance(context).getBookmarkDao();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
            return;
        }
        try {
            // createOrUpdate inserts the row when its id is absent and updates it otherwise, so
            // saving the same entry twice leaves one row.
            dao.createOrUpdate(entry);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    public void remove(VideoSiteEntry entry) {
        Dao<VideoSiteEntry, String> dao;
        try {
            dao = (Dao<VideoSiteEntry, String>) DatabaseHelper.getInstance(context).getBookmarkDao();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
            return;
        }
        try {
            // Deletion matches on the entry's id; an entry with no stored row changes nothing.
            dao.delete(entry);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询全部资源
     *
     * @return 记录行
     */
    public List<VideoSiteEntry> queryAll() {
        try {
            Dao<VideoSiteEntry, String> dao = (Dao<VideoSiteEntry, String>) DatabaseHelper.getInstance(context).getBookmarkDao();
            // Returns every row; on a SQLException the caller gets null, not an empty list, so
            // callers must check for null.
            return dao.queryForAll();
        } catch (java.sql.SQLException e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * 通过资源id查询记录行
     *
     * @param videoSiteId 资源id
     * @return 记录行
     */
    public VideoSiteEntry queryById(String videoSiteId) {
        Dao<VideoSiteEntry, String> dao;
        try {
            dao = (Dao<VideoSiteEntry, String>) DatabaseHelper.getInstance(context).getBookmarkDao();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
            throw new NullPointerException();
        }
        try {
            // The lookup is by the url column, so videoSiteId must hold the site's url; with
            // several matches the first is returned.
            List<VideoSiteEntry> list = dao.queryForEq("url", videoSiteId);
            if (list == null) {
                return null;
            }
            if (list.size() == 0) {
                return null;
            }
            return list.get(0);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new NullPointerException();
        }
    }

}
