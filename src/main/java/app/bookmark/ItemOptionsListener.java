/*
 * Ignores the action index it receives and opens the folder fragment's rename dialog for the video
 * at the position given when this listener was made.
 */
package app.bookmark;

import app.actionsheet.ActionSheet;

public class ItemOptionsListener implements ActionSheet.ItemAction {
    public final VideoFolderFragment.FolderHandler.HandlerItemListener holder;
    public final int position;

    public ItemOptionsListener(VideoFolderFragment.FolderHandler.HandlerItemListener holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onAction(int which) {

        VideoFolderFragment fragment = holder.folderHandler.fragment;
        holder.folderHandler.fragment.showRenameDialog(fragment.videos.get(position));
    }
}
