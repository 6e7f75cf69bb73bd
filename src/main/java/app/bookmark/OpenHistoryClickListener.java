/*
 * Opens SearchActivity with the entry's displayText as the URL extra, the same key that bookmark
 * taps fill with a bookmark's host.
 */
package app.bookmark;

import android.content.Intent;
import android.view.View;

import video.download.entity.SearchHistoryEntry;

import com.galvevel.dwnloadfreevideo.freeapp.activity.SearchActivity;

public class OpenHistoryClickListener implements View.OnClickListener {
    public final HistoryFragment.HistoryAdapter adapter;
    public final SearchHistoryEntry history;

    public OpenHistoryClickListener(HistoryFragment.HistoryAdapter adapter, SearchHistoryEntry history) {
        this.adapter = adapter;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.activity, SearchActivity.class);
        // The text is passed unchanged, with no check that it is a web address.
        intent.putExtra("URL", history.displayText);
        adapter.fragment.startActivity(intent);
    }
}
