package app.config.ads.local.helper;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevel.dwnloadfreevideo.freeapp.localad.StartActivity;

/**
 * Start screen: a click on a promoted app opens its store page (the id of its store link).
 */
public class AdItemClickListener implements RecyclerClickHelper.OnItemClickListener {
    public final StartActivity activity;

    public AdItemClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // position indexes StartActivity.adItems, so the rows must be built from that list. A link
        // without an id parameter passes null.
        activity.openMarket(Uri.parse(StartActivity.adItems.get(position).link).getQueryParameter("id"));
    }
}
