// Replacement for BaseRecyclerViewAdapterHelper 2.x (not served; 3.x is another API): the item click listener.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A {@link SimpleClickListener} that passes item taps to onSimpleItemClick.
 */
public abstract class OnItemClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    /** Does nothing unless overridden. */
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
