package video.download.manager;

import android.view.View;
import android.widget.BaseAdapter;

import com.galvevel.dwnloadfreevideo.freeapp.R;

import app.bookmark.DownloadManageFragment;
import app.bookmark.DownloadManageFragment.ManageObserver;
import app.bookmark.VideoTabClickListener;

import video.download.DownloadManager;
import video.download.entity.DownloadEntry;

import java.util.Observable;
import java.util.Observer;

/**
 * Refreshes the download screen whenever the manager publishes a DownloadEntry.
 */
public abstract class DownloadObserver implements Observer{

    public DownloadObserver(){

    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof DownloadEntry) {
            DownloadEntry download = (DownloadEntry) data;
            // This observer is expected to be the fragment's ManageObserver.
            ManageObserver observer = (ManageObserver) this;
            // After a completion the list is reloaded from the download manager, and when it is
            // empty the empty view and its tab button are shown.
            if(download.state == DownloadEntry.DownloadState.completed){
                DownloadManageFragment fragment = observer.fragment;
                fragment.dataList = DownloadManager.getInstance(fragment.context).queryAllEntries();
                if (observer.fragment.dataList.size() == 0) {
                    observer.fragment.relaNodata.setVisibility(View.VISIBLE);
                    observer.fragment.findView(R.id.btn_video_tab).setOnClickListener(new VideoTabClickListener(observer));
                }
            }
            // The adapter may still be null before the fragment has built it.
            BaseAdapter adapter = observer.fragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
