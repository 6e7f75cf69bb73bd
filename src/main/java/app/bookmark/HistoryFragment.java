/*
 * Lists past search history entries in a vertical list. loadData replaces histories with the list
 * from DatabaseHelper and hands it to the adapter. Each bound row gets three listeners holding
 * that row's entry, which save it as a bookmark, delete it, or open it in SearchActivity. The
 * listeners reach context, activity and loadData through the adapter's fragment field.
 */
package app.bookmark;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.s.w;

import app.fragment.BaseFragment;
import video.download.db.DatabaseHelper;
import video.download.entity.SearchHistoryEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevel.dwnloadfreevideo.freeapp.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    public ArrayList<SearchHistoryEntry> histories = new ArrayList<>();

    @Override
    public void loadData() {
        histories = DatabaseHelper.getInstance(context).getHistories();
        adapter.setNewData(histories);
    }

    @Override
    public void initData() {
        layoutId = R.layout.fragment_history;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new HistoryAdapter(R.layout.adapter_history, histories);
        recyclerView.setAdapter(adapter);
    }

    public class HistoryAdapter extends BaseQuickAdapter {

        /**
         * Exposes the outer fragment so listener classes in other files can reach it.
         */
        public final HistoryFragment fragment = HistoryFragment.this;

        public HistoryAdapter(int layoutResId, List<SearchHistoryEntry> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            SearchHistoryEntry history = (SearchHistoryEntry) item;
            helper.setText(R.id.text_history, history.displayText);
            // New listener objects are made on every bind, so a recycled row always acts on the
            // entry it currently shows.
            w.a(helper.itemView, R.id.img_save).setOnClickListener(new SaveHistoryClickListener(this, history));
            w.a(helper.itemView, R.id.img_delete).setOnClickListener(new DeleteHistoryClickListener(this, history));
            helper.getView(R.id.root).setOnClickListener(new OpenHistoryClickListener(this, history));
        }
    }
}
