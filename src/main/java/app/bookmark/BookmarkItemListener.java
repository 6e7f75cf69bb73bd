/*
 * Handles the choice made in the long-press menu for one bookmark: item 0 deletes it after a
 * confirmation dialog, and any other item opens an edit dialog prefilled with its name and host.
 * Both paths find the bookmark as holder.fragment.bookmarks at holder.position, the index
 * BookmarkTouchListener saved on the long press, and both end by calling the fragment's loadData
 * so the grid reflects the change.
 */
package app.bookmark;

import android.app.Dialog;
import android.view.View;

import b.s.w;

import app.dialog.BookmarkDialog;
import video.download.db.DatabaseHelper;
import video.download.entity.VideoSiteEntry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class BookmarkItemListener implements MaterialDialog.ListCallback {
    /**
     * Gives access to the fragment and to the long-pressed position.
     */
    public final BookmarkTouchListener holder;

    public BookmarkItemListener(BookmarkTouchListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSelection(final MaterialDialog materialDialog, View view, final int position, CharSequence charSequence) {
        if (position == 0) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(holder.fragment.activity);
            builder.title(R.string.prompt);
            builder.content(holder.fragment.getResources().getString(R.string.are_you_sure_you_want_to_delete_this_bookmarks));
            builder.positiveText(R.string.confirm);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // The index is read when the user confirms, not when the menu item was chosen.
                    holder.fragment.bookmarkManager.remove(holder.fragment.bookmarks.get(holder.position));
                    holder.fragment.loadData();
                }
            });
            builder.negativeText(R.string.cancel);
            builder.show();
        } else {
            // The dialog's url field starts with the entry's host value.
            BookmarkDialog bookmarkDialog = new BookmarkDialog(holder.fragment.context, holder.fragment.bookmarks.get(holder.position).name,
                    holder.fragment.bookmarks.get(holder.position).host);
            bookmarkDialog.showDialog(new BookmarkDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String name, String url) {
                    // A failed lookup counts as an existing entry
                    boolean urlExists;
                    try {
                        Dao<VideoSiteEntry, Integer> dao = (Dao) DatabaseHelper.getInstance(holder.fragment.context).getBookmarkDao();
                        List<VideoSiteEntry> list = dao.queryForEq("url", url);
                        urlExists = list != null && list.size() != 0;
                    } catch (SQLException e) {
                        e.printStackTrace();
                        urlExists = true;
                    }
                    // Rejected only when both the url and the name are already taken
                    if (urlExists) {
                        boolean nameExists;
                        try {
                            Dao<VideoSiteEntry, Integer> dao = (Dao) DatabaseHelper.getInstance(holder.fragment.context).getBookmarkDao();
                            List<VideoSiteEntry> list = dao.queryForEq("name", name);
                            nameExists = list != null && list.size() != 0;
                        } catch (SQLException e) {
                            e.printStackTrace();
                            nameExists = true;
                        }
                        // For example, a taken url with a new name is saved, a new url with a
                        // taken name is saved, and only a taken url with a taken name stops here
                        // with the dialog still open.
                        if (nameExists) {
                            w.c(holder.fragment.context, holder.fragment.getResources().getString(R.string.url_exist));
                            return;
                        }
                    }
                    // The entry is re-read using its url field as the key, then its name and host
                    // are overwritten with the dialog values and saved back, leaving the url field
                    // unchanged.
                    VideoSiteEntry videoSiteEntry = holder.fragment.bookmarkManager.queryById(holder.fragment.bookmarks.get(holder.position).url);
                    videoSiteEntry.name = name;
                    videoSiteEntry.host = url;
                    holder.fragment.bookmarkManager.save(videoSiteEntry);
                    // The dialog closes only on this path; the rejection above returns with it
                    // still open.
                    dialog.dismiss();
                    holder.fragment.loadData();
                }
            });
        }
    }
}
