/*
 * Deletes a search-history entry from the database when its delete control is clicked, then has
 * the owning SearchActivity rebuild its bookmark list.
 */
package app.listeners;

import android.view.View;

import com.galvevel.dwnloadfreevideo.freeapp.activity.SearchActivity;

import video.download.entity.SearchHistoryEntry;
import video.download.db.DatabaseHelper;

/**
 * Handle delete bookmarks entry
 */
public class BookmarkClickListener implements View.OnClickListener {

    public final SearchActivity.BookmarkHolder holder;

    public final SearchHistoryEntry entry;

    public BookmarkClickListener(SearchActivity.BookmarkHolder holder, SearchHistoryEntry entry) {
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // The delete runs before the refresh, so the rebuilt list no longer shows the removed
        // entry.
        DatabaseHelper.getInstance(holder.searchActivity.context).deleteHistory(entry);
        holder.searchActivity.refreshBookmarks();
    }
}
