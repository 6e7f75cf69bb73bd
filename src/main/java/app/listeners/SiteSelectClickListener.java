/*
 * Opens a site chosen from the bookmark list: the entry's text becomes the search screen's input,
 * the panel is hidden and the page is loaded.
 */
package app.listeners;

import android.view.View;

import com.galvevel.dwnloadfreevideo.freeapp.activity.SearchActivity;

import video.download.entity.SearchHistoryEntry;

/**
 * Handle select site entry on the list and pass
 * the selected url to the search activity.
 *
 */
public class SiteSelectClickListener implements View.OnClickListener {
    public final SearchActivity.BookmarkHolder holder;

    public final SearchHistoryEntry entry;

    public SiteSelectClickListener(SearchActivity.BookmarkHolder holder, SearchHistoryEntry entry) {
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        holder.searchActivity.inputUrl = entry.displayText;
        // Text that contains "http" anywhere is used as the URL unchanged; otherwise urlPrefix is
        // prepended, so an entry "news" loads urlPrefix + "news".
        String external = holder.searchActivity.inputUrl.contains("http") ? holder.searchActivity.inputUrl : holder.searchActivity.urlPrefix + holder.searchActivity.inputUrl;
        // The field shows the raw entry text, not the prefixed URL that is loaded.
        holder.searchActivity.urlField.setText(holder.searchActivity.inputUrl);
        holder.searchActivity.bookmarkPanel.setVisibility(View.GONE);
        holder.searchActivity.loadUrl(external);
    }
}
