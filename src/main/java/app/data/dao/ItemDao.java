package app.data.dao;

import android.content.Context;

import app.data.DatabaseManager;
import video.download.entity.VideoSiteEntry;
import d.g.a.g.l;
import d.g.a.h.c_2;

import java.util.List;

public class ItemDao {
    public Context context;

    public ItemDao(Context context) {
        this.context = context;
    }

    /**
     * Errors are printed and swallowed, so the caller cannot tell whether the save happened.
     */
    public void save(VideoSiteEntry entry) {
        d.g.a.b.a<VideoSiteEntry, Integer> dao;
        try {
            dao = (d.g.a.b.a<VideoSiteEntry, Integer>) DatabaseManager.getInstance(context).getSiteDao();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
            return;
        }
        try {
            dao.b(entry);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like save, a failure here is only printed.
     */
    public void remove(VideoSiteEntry entry) {
        d.g.a.b.a<VideoSiteEntry, Integer> dao;
        try {
            dao = (d.g.a.b.a<VideoSiteEntry, Integer>) DatabaseManager.getInstance(context).getSiteDao();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
            return;
        }
        try {
            dao.c(entry);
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
            d.g.a.b.a<VideoSiteEntry, Integer> dao = (d.g.a.b.a<VideoSiteEntry, Integer>) DatabaseManager.getInstance(context).getSiteDao();
            dao.a();
            l executor = dao.b;
            c_2 connectionSource = dao.h;
            executor.a();
            return executor.a(connectionSource, executor.d_4, null);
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
        d.g.a.b.a<VideoSiteEntry, Integer> dao;
        try {
            dao = (d.g.a.b.a<VideoSiteEntry, Integer>) DatabaseManager.getInstance(context).getSiteDao();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
            throw new NullPointerException();
        }
        try {
            List<VideoSiteEntry> list = dao.a("id", videoSiteId);
            // Both a null and an empty result mean "not found" and give null.
            if (list == null) {
                return null;
            }
            if (list.size() == 0) {
                return null;
            }
            // When several rows match, only the first is returned.
            return list.get(0);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new NullPointerException();
        }
    }

}
