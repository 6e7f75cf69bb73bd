/*
 * Deletes one search-history entry, captured when its row was bound, through DatabaseHelper, then
 * has the history fragment reload so the row disappears.
 */
package app.bookmark;

import android.view.View;

import video.download.db.DatabaseHelper;
import video.download.entity.SearchHistoryEntry;

public class DeleteHistoryClickListener implements View.OnClickListener {
    public final HistoryFragment.HistoryAdapter adapter;
    public final SearchHistoryEntry history;

    public DeleteHistoryClickListener(HistoryFragment.HistoryAdapter adapter, SearchHistoryEntry history) {
        this.adapter = adapter;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        DatabaseHelper.getInstance(adapter.fragment.context).deleteHistory(history);
        adapter.fragment.loadData();
    }
}
