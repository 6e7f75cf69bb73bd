package app.bookmark;

import android.app.Dialog;
import android.view.View;

import b.s.w;

import app.dialog.BookmarkDialog;
import video.download.db.DatabaseHelper;
import video.download.entity.VideoSiteEntry;

import com.galvevel.dwnloadfreevideo.freeapp.R;

import java.sql.SQLException;
import java.util.List;

/**
 * Handles a chosen option for one bookmark: position 0 deletes it, and any other value opens the
 * edit dialog.
 */
public class BookmarkItemListener implements d.a.a.g_2.g_3 {
    public final BookmarkTouchListener holder;

    public BookmarkItemListener(BookmarkTouchListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean a(final d.a.a.g_2 materialDialog, View view, final int position, CharSequence charSequence) {
        if (position == 0) {
            d.a.a.g_2.a builder = new d.a.a.g_2.a(holder.fragment.activity);
            builder.g(R.string.prompt);
            builder.a(holder.fragment.getResources().getString(R.string.are_you_sure_you_want_to_delete_this_bookmarks));
            builder.f(R.string.confirm);
            builder.A = new d.a.a.g_2.j() {
                @Override
                public void a(d.a.a.g_2 dialog, d.a.a.b_2 which) {
                    // Deletes whatever is at this index when the user confirms, so a reload
                    // between opening the prompt and confirming can point the index at a different
                    // bookmark.
                    holder.fragment.bookmarkManager.delete(holder.fragment.bookmarks.get(position));
                    holder.fragment.loadData();
                }
            };
            builder.e(R.string.cancel);
            builder.b();
        } else {
            // The dialog is filled with the bookmark's host, and the edited url is written back
            // into host.
            BookmarkDialog bookmarkDialog = new BookmarkDialog(holder.fragment.context, holder.fragment.bookmarks.get(position).name,
                    holder.fragment.bookmarks.get(position).host);
            bookmarkDialog.showDialog(new BookmarkDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String name, String url) {
                    // A failed lookup counts as an existing entry
                    boolean urlExists;
                    try {
                        d.g.a.b.a<VideoSiteEntry, Integer> dao = (d.g.a.b.a) DatabaseHelper.getInstance(holder.fragment.context).getBookmarkDao();
                        List<VideoSiteEntry> list = dao.a("url", url);
                        urlExists = list != null && list.size() != 0;
                    } catch (SQLException e) {
                        e.printStackTrace();
                        urlExists = true;
                    }
                    // Rejected only when both the url and the name are already taken
                    if (urlExists) {
                        boolean nameExists;
                        try {
                            d.g.a.b.a<VideoSiteEntry, Integer> dao = (d.g.a.b.a) DatabaseHelper.getInstance(holder.fragment.context).getBookmarkDao();
                            List<VideoSiteEntry> list = dao.a("name", name);
                            nameExists = list != null && list.size() != 0;
                        } catch (SQLException e) {
                            e.printStackTrace();
                            nameExists = true;
                        }
                        if (nameExists) {
                            w.c(holder.fragment.context, holder.fragment.getResources().getString(R.string.url_exist));
                            return;
                        }
                    }
                    // The entry is fetched again by its stored url; if the lookup returns null,
                    // setting fields on it throws.
                    VideoSiteEntry videoSiteEntry = holder.fragment.bookmarkManager.findBookmark(holder.fragment.bookmarks.get(position).url);
                    videoSiteEntry.name = name;
                    videoSiteEntry.host = url;
                    holder.fragment.bookmarkManager.save(videoSiteEntry);
                    dialog.dismiss();
                    holder.fragment.loadData();
                }
            });
        }
        // Returns false in every case.
        return false;
    }
}
