package app.bookmark;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.SearchActivity;

/**
 * Holds the fragment so listeners it creates can reach the bookmark list and manager.
 * A tap opens the site in SearchActivity; a long press offers delete and edit for that bookmark.
 */
public class BookmarkTouchListener extends SimpleClickListener {
    public final BookmarkFragment fragment;
    /**
     * The bookmark last long-pressed, which BookmarkItemListener acts on.
     */
    public int position;

    public BookmarkTouchListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(fragment.activity, SearchActivity.class);
        intent.putExtra("URL", fragment.bookmarks.get(position).host);
        fragment.startActivity(intent);
    }

    @Override
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        new MaterialDialog.Builder(fragment.activity)
                .items(fragment.getString(R.string.delete), fragment.getString(R.string.edit))
                .itemsCallback(new BookmarkItemListener(this))
                .show();
    }
}
