/*
 * Turns a search-history entry into a bookmark, using its displayText as both name and url. After
 * the same duplicate check the bookmark edit dialog uses, it writes the entry with createOrUpdate,
 * passes the add_success message to w.c and broadcasts BOOKMARKS_UPDATE, which BookmarkFragment's
 * receiver answers by reloading its grid.
 */
package app.bookmark;

import android.content.Intent;
import android.view.View;

import b.s.w;

import video.download.db.DatabaseHelper;
import video.download.entity.SearchHistoryEntry;
import video.download.entity.VideoSiteEntry;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class SaveHistoryClickListener implements View.OnClickListener {
    public final HistoryFragment.HistoryAdapter adapter;
    public final SearchHistoryEntry history;

    public SaveHistoryClickListener(HistoryFragment.HistoryAdapter adapter, SearchHistoryEntry history) {
        this.adapter = adapter;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        // A failed lookup counts as an existing entry
        boolean urlExists;
        try {
            Dao<VideoSiteEntry, Integer> dao = (Dao) DatabaseHelper.getInstance(adapter.fragment.context).getBookmarkDao();
            // The url column is queried with the display text, the same value the new entry uses
            // for its url.
            List<VideoSiteEntry> list = dao.queryForEq("url", history.displayText);
            urlExists = list != null && list.size() != 0;
        } catch (SQLException e) {
            e.printStackTrace();
            urlExists = true;
        }
        // Rejected only when both the url and the name are already taken
        if (urlExists) {
            boolean nameExists;
            try {
                Dao<VideoSiteEntry, Integer> dao = (Dao) DatabaseHelper.getInstance(adapter.fragment.context).getBookmarkDao();
                // Because name and url are the same text here, this checks that same value against
                // the name column.
                List<VideoSiteEntry> list = dao.queryForEq("name", history.displayText);
                nameExists = list != null && list.size() != 0;
            } catch (SQLException e) {
                e.printStackTrace();
                nameExists = true;
            }
            if (nameExists) {
                w.c(adapter.fragment.context, adapter.fragment.getResources().getString(R.string.url_exist));
                return;
            }
        }
        VideoSiteEntry videoSiteEntry = new VideoSiteEntry(history.displayText, history.displayText);
        // A failed insert is logged and ends here, with no success toast or broadcast.
        try {
            ((Dao) DatabaseHelper.getInstance(adapter.fragment.context).getBookmarkDao()).createOrUpdate(videoSiteEntry);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        w.c(adapter.fragment.context, adapter.fragment.getResources().getString(R.string.add_success));
        // Sent through the context, so no reference to BookmarkFragment is needed here.
        adapter.fragment.context.sendBroadcast(new Intent("BOOKMARKS_UPDATE"));
    }
}
