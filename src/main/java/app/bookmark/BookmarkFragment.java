/*
 * Shows the saved bookmarks as a three-column grid and lets the user add new ones. Bookmarks are
 * read through ItemDao into the shared bookmarks list, which the adapter displays and which
 * BookmarkTouchListener and BookmarkItemListener index by position. Each add, delete and edit in
 * these files ends with loadData, which re-queries and hands the fresh list to the adapter. A
 * receiver registered on the activity for the BOOKMARKS_UPDATE action also calls loadData, so
 * bookmarks saved from the history list appear here. initListener uses the adapter, so initView
 * must have created it first.
 */
package app.bookmark;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.s.w;

import app.data.dao.ItemDao;
import app.dialog.BookmarkDialog;
import app.fragment.BaseFragment;
import app.widget.decoration.LinearDividerDecoration;
import video.download.db.DatabaseHelper;
import video.download.entity.VideoSiteEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.BookmarkAndHistoryActivity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Reads and writes bookmark rows; created in initData with the fragment's context.
     */
    public ItemDao bookmarkManager;
    public RecyclerView recyclerView;
    public BookmarkAdapter adapter;
    public BookmarkDialog addDialog;

    /**
     * Replaced, not mutated, by each query; listeners look entries up here by adapter position, so
     * it must hold what the adapter shows.
     */
    public List<VideoSiteEntry> bookmarks = new ArrayList<>();
    /**
     * Reloads the list when a BOOKMARKS_UPDATE broadcast arrives; any other action falls through
     * the switch and is ignored.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "BOOKMARKS_UPDATE":
                    loadData();
                    break;
            }
        }
    };

    @Override
    public void loadData() {
        // Takes a new list from the database rather than editing the old one, and setNewData makes
        // the adapter show that same list object.
        bookmarks = bookmarkManager.queryAll();
        adapter.setNewData(bookmarks);
    }

    @Override
    public void initData() {
        layoutId = R.layout.activity_video_site;
        bookmarkManager = new ItemDao(context);
        addDialog = new BookmarkDialog(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("BOOKMARKS_UPDATE");
        // Registered on the activity, not the fragment; onDestroy unregisters it.
        activity.registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the activity stops delivering updates to
        // this fragment once it is destroyed.
        activity.unregisterReceiver(updateReceiver);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Loads bookmarks here as well as in loadData; with at least one bookmark a header row
        // goes above the grid, and with none the activity is switched to tab 1 instead.
        bookmarks = bookmarkManager.queryAll();
        adapter.setNewData(bookmarks);
        if (bookmarks != null && bookmarks.size() > 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.header_bookmark, null);
            adapter.addHeaderView(view);
        } else {
            ((BookmarkAndHistoryActivity) activity).selectTab(1);
        }
    }

    @Override
    public void initView() {
        findView(R.id.img_add).setOnClickListener(this);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // Three columns, matching the three-way split of the cell width in convert.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_recycler_linear_devider);
        recyclerView.addItemDecoration(new LinearDividerDecoration(drawable));
        // Starts on whatever the bookmarks field holds now; initListener and loadData supply
        // queried data later.
        adapter = new BookmarkAdapter(R.layout.adapter_main_item, bookmarks);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {

        });
        // Taps and long presses on grid items go to BookmarkTouchListener, which reaches back into
        // this fragment for the list and the manager.
        recyclerView.addOnItemTouchListener(new BookmarkTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                // On confirm the url is checked against existing bookmarks; a match leaves the
                // dialog open and passes the url_exist message to w.c, otherwise the entry is
                // saved, the dialog closed and the grid reloaded.
                addDialog.showDialog(new BookmarkDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String name, String url) {
                        // A failed lookup counts as an existing url
                        boolean urlExists;
                        try {
                            Dao<VideoSiteEntry, Integer> dao = (Dao) DatabaseHelper.getInstance(context).getBookmarkDao();
                            // Only the url column is compared here, so a second bookmark with the
                            // same name but another url is accepted.
                            List<VideoSiteEntry> list = dao.queryForEq("url", url);
                            urlExists = list != null && list.size() != 0;
                        } catch (SQLException e) {
                            e.printStackTrace();
                            urlExists = true;
                        }
                        if (urlExists) {
                            w.c(context, getResources().getString(R.string.url_exist));
                        } else {
                            bookmarkManager.save(new VideoSiteEntry(name, url));
                            dialog.dismiss();
                            loadData();
                        }

                    }
                });
                break;
        }
    }

    /**
     * Declared on the raw BaseQuickAdapter type, so items arrive as Object and are cast to
     * VideoSiteEntry.
     */
    public class BookmarkAdapter extends BaseQuickAdapter {

        public BookmarkAdapter(int layoutResId, List<VideoSiteEntry> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            helper.setText(R.id.text, ((VideoSiteEntry) item).name);
            TextView textView = (TextView) w.a(helper.itemView, R.id.text);
            textView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            // Three square cells per row
            int width = (MyApplication.instance.getScreenWidth() - w.a(context, 6f)) / 3;
            // Width is the screen width minus the value from w.a, split three ways with integer
            // division: for 1080 and 18 that is 354; the height is set to the same value.
            textView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        }
    }
}
