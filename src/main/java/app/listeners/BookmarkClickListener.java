package app.listeners;

import android.view.View;

import com.galvevel.dwnloadfreevideo.freeapp.activity.SearchActivity;

import app.db.entity.BookmarkEntry;
import app.db.helper.AppDatabase;

/**
 * Handle delete bookmarks entry
 */
public class BookmarkClickListener implements View.OnClickListener {

    public final SearchActivity.BookmarkHolder holder;

    public final BookmarkEntry entry;

    public BookmarkClickListener(SearchActivity.BookmarkHolder holder, BookmarkEntry entry) {
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // Deletes using the entry captured when the row was bound, so the holder must be bound to
        // a fresh listener each time it is reused.
        AppDatabase.getInstance(holder.searchActivity.context).delete(entry);
        // Refreshing right after the delete keeps the list from showing the removed row.
        holder.searchActivity.refreshBookmarks();
    }
}
