package app.config.ads.local.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevel.dwnloadfreevideo.freeapp.R;

/**
 * Row of the cross-promotion list (layout adview_listitem): the app's icon and name.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;

    public AdViewHolder(View itemView) {
        super(itemView);
        // Both ids must exist in adview_listitem. If either is missing, its field is null.
        icon = itemView.findViewById(R.id.ad_icon);
        title = itemView.findViewById(R.id.ad_title);
    }
}
