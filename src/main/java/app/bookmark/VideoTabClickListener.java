/*
 * Handles the empty-state video tab button: it hides the owning fragment's no-data layout and
 * switches VideoManageActivity to tab 0, through the observer's fragment field.
 */
package app.bookmark;

import android.view.View;

import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoManageActivity;

public class VideoTabClickListener implements View.OnClickListener
{
	public final DownloadManageFragment.ManageObserver owner;

	public VideoTabClickListener(DownloadManageFragment.ManageObserver tabownerobj)
	{
		owner = tabownerobj;
	}

	@Override
	public void onClick(View view)
	{
		owner.fragment.relaNodata.setVisibility(View.GONE);
		((VideoManageActivity)owner.fragment.activity).setCurrentTab(0);
	}
}
