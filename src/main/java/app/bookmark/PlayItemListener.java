/*
 * Ignores the action index and passes the video at the stored position to the folder fragment's
 * confirmDelete.
 */
package app.bookmark;

import app.actionsheet.ActionSheet;

public class PlayItemListener implements ActionSheet.ItemAction {

    public final VideoFolderFragment.FolderHandler.HandlerItemListener holder;
    public final int position;

    public PlayItemListener(VideoFolderFragment.FolderHandler.HandlerItemListener holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onAction(int which) {
        VideoFolderFragment fragment = holder.folderHandler.fragment;
        holder.folderHandler.fragment.confirmDelete(fragment.videos.get(position));
    }
}
