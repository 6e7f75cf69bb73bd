package app.config.ads.local.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports clicks on a RecyclerView's rows with their adapter position. A click listener is put on
 * each row as it is attached, so clicks also arrive while the list's layout is frozen.
 */
public class RecyclerClickHelper implements View.OnClickListener {
    public final RecyclerView recyclerView;
    /** Set after attach; clicks are ignored while it is null. */
    public OnItemClickListener onItemClickListener;

    public RecyclerClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Setting the row's own click listener replaces any listener the adapter put on that same
        // view during binding.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Rows attached before onItemClickListener is set still get this handler. The null
                // check in onClick covers them.
                view.setOnClickListener(RecyclerClickHelper.this);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Clearing the listener on detach means a view held outside the list no longer
                // reports clicks.
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * This only constructs the helper. The caller must still set onItemClickListener.
     */
    public static RecyclerClickHelper attach(RecyclerView recyclerView) {
        return new RecyclerClickHelper(recyclerView);
    }

    @Override
    public void onClick(View v) {
        // The position is NO_POSITION while an adapter update is pending or the row is being
        // removed. Such clicks are dropped.
        int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClicked(recyclerView, position, v);
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
