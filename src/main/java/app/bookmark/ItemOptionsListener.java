package app.bookmark;

import app.item.ItemOptionsDialog;

/**
 * Opens the rename dialog for a video.
 */
public class ItemOptionsListener implements ItemOptionsDialog.ActionListener {
    public final HandlerItemListener holder;

    public ItemOptionsListener(HandlerItemListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAction(int position) {

        VideoListFragment fragment = holder.folderHandler.fragment;
        holder.folderHandler.fragment.showRenameDialog(fragment.videos.get(position));
    }
}
