package app.data.dao;

import android.content.Context;

import app.data.DatabaseManager;
import video.download.entity.DownloadEntry;
import video.download.entity.VideoFolderEntry;
import video.download.manager.DownloadManager;
import d.g.a.b.g_2;

public class FolderRepository {

    public Context context;

    public FolderRepository(Context context) {
        this.context = context;
    }

    /**
     * Looks up the folder by folder_name and saves it as the entry's folder. A SQLException while
     * getting the DAO returns without changes.
     */
    public void bindFolder(String folder_name, DownloadEntry entry) {
        d.g.a.b.a<VideoFolderEntry, Integer> dao;
        try {
            DatabaseManager manager = DatabaseManager.getInstance(context);
            // The folder DAO is created on first use and kept on the shared manager, so later
            // calls reuse it.
            if (manager.folderDao == null) {
                manager.folderDao = g_2.a(manager.helper.o(), VideoFolderEntry.class);
            }
            dao = (d.g.a.b.a<VideoFolderEntry, Integer>) manager.folderDao;
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
            return;
        }
        //查询文件夹并关联到下载项
        try {
            // Only the first match is used. An empty result throws IndexOutOfBoundsException,
            // which the SQLException handler does not catch.
            VideoFolderEntry folder = dao.a("folder_name", folder_name).get(0);
            entry.folder = folder;
            DatabaseManager.getInstance(DownloadManager.getInstance(context).appContext).saveEntry(entry);

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }


}
