/*
 * Links a download entry to a stored video folder found by name and saves the entry. The folder
 * DAO comes from the shared DatabaseHelper singleton. Database errors are printed rather than
 * thrown, so callers get no signal of failure.
 */
package app.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import video.download.db.DatabaseHelper;
import video.download.entity.DownloadEntry;
import video.download.entity.VideoFolderEntry;
import video.download.manager.DownloadManager;

import java.util.List;

public class FolderRepository {

    public Context context;

    public FolderRepository(Context context) {
        this.context = context;
    }

    public void bindFolder(String folder_name, DownloadEntry entry) {
        Dao<VideoFolderEntry, Integer> dao;
        try {
            DatabaseHelper manager = DatabaseHelper.getInstance(context);
            // The DAO is built once from the helper's connection source and cached on the shared
            // helper, so later calls and other users reuse it.
            if (manager.folderDao == null) {
                manager.folderDao = DaoManager.createDao(manager.helper.getConnectionSource(), VideoFolderEntry.class);
            }
            dao = (Dao<VideoFolderEntry, Integer>) manager.folderDao;
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
            return;
        }
        //查询文件夹并关联到下载项
        try {
            // Only the first match is used. With no match the entry is left unbound.
            List<VideoFolderEntry> folders = dao.queryForEq("folder_name", folder_name);
            if (folders.isEmpty()) {
                return;
            }
            VideoFolderEntry folder = folders.get(0);
            entry.folder = folder;
            // The save goes through the helper obtained with DownloadManager's appContext, not
            // this repository's context.
            DatabaseHelper.getInstance(DownloadManager.getInstance(context).appContext).save(entry);

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }


}
