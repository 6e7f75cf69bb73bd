/*
 * Shares the downloaded video at the stored position through an ACTION_SEND intent of type
 * video/mp4. The file is turned into a content Uri by FileProvider, and any exception along the
 * way is caught and ignored, so a failure shows nothing to the user.
 */
package app.bookmark;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.actionsheet.ActionSheet;
import video.download.DownloadFileStore;

import com.galvevel.dwnloadfreevideo.freeapp.R;

import java.io.File;

public class ShareVideoListener implements ActionSheet.ItemAction {

    public final VideoFolderFragment.FolderHandler.HandlerItemListener holder;
    public final int position;

    public ShareVideoListener(VideoFolderFragment.FolderHandler.HandlerItemListener holder, int position) {

        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onAction(int action) {
        try {
            Context context = holder.folderHandler.fragment.getContext();
            File videoPath = new File(DownloadFileStore.getInstance().getFile(holder.folderHandler.fragment.videos.get(position).fileName).getPath());
            // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
            // matches a provider declared for the app and the file lies under one of its
            // configured paths.
            String BRIDGE_AUTHORITY = "com.galvevel.dwnloadfreevideo.freeapp.provider";
            Uri fileUri = FileProvider.getUriForFile(context, BRIDGE_AUTHORITY, videoPath);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_STREAM, fileUri);
            i.putExtra(Intent.EXTRA_REFERRER_NAME, holder.folderHandler.fragment.getResources().getString(R.string.app_name));
            i.setType("video/mp4");
            i.putExtra(Intent.EXTRA_TEXT, holder.folderHandler.fragment.getString(R.string.share));
            holder.folderHandler.fragment.startActivity(i);
        } catch (Exception e) {

        }
    }
}
