package app.config.ads.local.helper;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.localad.StartActivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.TapToStartActivity;

/**
 * Tap-to-start screen: a click on a promoted app opens its store page (the id of its store link).
 */
public class AdItemListener implements RecyclerClickHelper.OnItemClickListener {
    public final TapToStartActivity activity;

    public AdItemListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // position must index StartActivity.adItems. Rows built from any other list would open the
        // wrong app or go out of range.
        MyApplication.AdItem item = StartActivity.adItems.get(position);
        // The id is null when the link has no id query parameter.
        TapToStartActivity.openStoreLinkFor(activity, item.name, Uri.parse(item.link).getQueryParameter("id"));
    }
}
