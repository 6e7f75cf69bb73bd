/*
 * Shows the stored video downloads in a list with per-row progress, a pause/resume control and a
 * multi-select delete mode. loadData queries all entries on a worker thread, swaps in the
 * manager's copy of each URL, and posts the list as message 1 to the handler, which installs it
 * and a new DownloadAdapter on the UI thread. A completion broadcast, registered in initData and
 * released in onDestroy, reruns loadData, while the observer is attached from onResume to onPause.
 * Each entry's resumable flag doubles as its delete mark: the adapter's check boxes, select-all
 * and the bottom delete bar all read and write it, and selectedCount holds the tally that is
 * shown.
 */
package app.bookmark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.s.w;

import app.fragment.BaseFragment;
import app.util.Logger;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoManageActivity;
import com.galvevel.dwnloadfreevideo.freeapp.view.EasyProgressView;
import com.stay4it.downloader.core.DownloadService;

import video.download.DownloadManager;
import video.download.entity.DownloadEntry;
import video.download.entity.DownloadEntry.DownloadState;
import video.download.manager.DownloadObserver;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadManageFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Broadcast action the receiver listens for; each arrival reloads the list.
	 */
	private static final String COM_ALLVIDEOS_DWNLOADFREEVIDEO_FREEAPP_DOWNLOAD_COMPLETE = "com.galvevel.dwnloadfreevideo.freeapp.DOWNLOAD_COMPLETE";
	public DownloadAdapter adapter;
	public LinearLayout bottomBar;
	public Button btnSelectAll;
	public TextView deleteCount;
	public ImageView downloadDelete;
	public RelativeLayout	deleteRela;
	public TextView deleteTextView;
	public DownloadManager	downloadManager;
	public ListView listView;
	public RelativeLayout	relaNodata;
	public BroadcastReceiver	receiver;
	/**
	 * Shared by the handler, the adapter and onClick; the handler replaces it with each freshly
	 * loaded list rather than filling it in place.
	 */
	public ArrayList<DownloadEntry>	dataList;

	public DownloadManageFragment()
	{
		// Built in the constructor so initData can register it; any other action is ignored.
		receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent)
			{
				if (COM_ALLVIDEOS_DWNLOADFREEVIDEO_FREEAPP_DOWNLOAD_COMPLETE.equals(paramAnonymousIntent.getAction()))
					loadData();
			}
		};
		dataList = new ArrayList<DownloadEntry>();
	}
	
	/**
	 * Added to the manager in onResume and removed in onPause, so it is registered only while the
	 * fragment is resumed.
	 */
	public DownloadObserver	observer = new ManageObserver(this);

	/**
	 * The fragment's one download observer; DownloadObserver.update reaches the fragment through
	 * its field.
	 */
	public static class ManageObserver extends DownloadObserver
	{
		public final DownloadManageFragment fragment;

		public ManageObserver(DownloadManageFragment fragment)
		{
			this.fragment = fragment;
		}
	}


	/**
	 * Returns at once; the two timestamps bracket the thread launch, not the query itself.
	 */
	@Override
	public void loadData()
	{
		Logger.log("FragmentVideoDownloadingtime1===" + System.currentTimeMillis());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				
				// A fresh list is built in this local, which message 1 makes the field on the
				// handler's thread along with a new adapter.
				ArrayList<DownloadEntry> dataList = DownloadManager.getInstance(context).queryAllEntries();
				// For each stored entry, the manager's own object for the same URL, when there is
				// one, replaces it at the same index, so list order is kept.
				for (int i = 0; i < dataList.size(); i++)
				{
					DownloadEntry entry = downloadManager.queryEntry(dataList.get(i).url);
					if (entry != null)
					{
						dataList.remove(i);
						dataList.add(i, entry);
					}
				}
				// Hands the list to the UI thread; views are touched only in handleMessage.
				handler.obtainMessage(1, dataList).sendToTarget();
			}
		}).start();
		Logger.log("FragmentVideoDownloadingtime2===" + System.currentTimeMillis());
	}

	public Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Only what 1 is handled; an empty list hides the delete icon and shows the no-data
			// layout, and no new adapter is created.
			if (msg.what == 1)
			{
				dataList = (ArrayList<DownloadEntry>) msg.obj;
				Logger.log("Downloading记录：===" + dataList.size());
				if (dataList != null && dataList.size() != 0)
				{
					relaNodata.setVisibility(View.GONE);
					adapter = new DownloadAdapter();
					listView.setAdapter(adapter);
				}
				else
				{
					downloadDelete.setVisibility(View.GONE);
					relaNodata.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	public void initData()
	{
		// downloadManager is set here and later used by loadData, onPause and onResume; the
		// receiver registered here is released in onDestroy.
		downloadManager = DownloadManager.getInstance(activity);
		layoutId = R.layout.activity_download_manage;
		activity.registerReceiver(receiver, new IntentFilter(COM_ALLVIDEOS_DWNLOADFREEVIDEO_FREEAPP_DOWNLOAD_COMPLETE));
	}

	@Override
	public void initView()
	{
		// The delete icon, select-all button and delete bar all route to this fragment's onClick,
		// which tells them apart by view id.
		downloadDelete = (ImageView)findView(R.id.img_dowbload_delete);
		downloadDelete.setOnClickListener(this);
		listView = (ListView)findView(R.id.listview);
		btnSelectAll = (Button)findView(R.id.btn_all_select);
		btnSelectAll.setOnClickListener(this);
		bottomBar = (LinearLayout)findView(R.id.bottom);
		EasyProgressView epv = (EasyProgressView)findView(R.id.progressView);
		deleteRela = (RelativeLayout)findView(R.id.delete_rela);
		deleteRela.setOnClickListener(this);
		deleteTextView = (TextView)findView(R.id.delete);
		deleteCount = (TextView)findView(R.id.delete_count);
		relaNodata = (RelativeLayout)findView(R.id.rela_nodata);
		// The empty-state button switches to tab 0.
			findView(R.id.btn_video_tab).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					relaNodata.setVisibility(View.GONE);
					((VideoManageActivity)activity).setCurrentTab(0);
				}
			});
		
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The observer is held by the manager in video.download.manager, reached through the
		// context of downloadManager; removing it here pairs with addObserver in onResume.
		video.download.manager.DownloadManager.getInstance(downloadManager.context).deleteObserver(observer);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		video.download.manager.DownloadManager.getInstance(downloadManager.context).addObserver(observer);
	}

	public class DownloadAdapter extends BaseAdapter
	{
		/**
		 * Number of rows marked for deletion, shown in deleteCount; the check-box listener moves
		 * it by one per tap, and onClick resets it or sets it to getCount.
		 */
		public int		selectedCount;
		public boolean	allSelected;
		/**
		 * 0 shows each row's control button and hides its check box; 1 does the reverse. onClick
		 * toggles it.
		 */
		public int		editMode;
		/**
		 * Check boxes bound while editMode is 1, so select-all can restyle the rows on screen; the
		 * copy-on-write set lets onClick remove members while iterating.
		 */
		public CopyOnWriteArraySet<CheckBox> selectedBoxes = new CopyOnWriteArraySet<CheckBox>();

		public DownloadAdapter()
		{
			selectedCount = 0;
			allSelected = false;
			editMode = 0;//0删除按钮不可按、且下载按钮进行中的状态选中，1删除按钮可按，下载按钮不可按，且进行中的状态正常
		}

		/**
		 * Writes the mark into every entry and saves each one through the manager in
		 * video.download.manager, so the flag is stored as well as held in memory.
		 */
		public void selectAll(boolean selectAll)
		{
			this.allSelected = selectAll;
			if (allSelected)
			{
				for (DownloadEntry entry : dataList)
				{
					entry.resumable = true;
					video.download.manager.DownloadManager.getInstance(DownloadManager.getInstance(context).context).saveEntry(entry);
				}
			}
			else
			{
				for (DownloadEntry entry : dataList)
				{
					entry.resumable = false;
					video.download.manager.DownloadManager.getInstance(DownloadManager.getInstance(context).context).saveEntry(entry);
				}
			}
		}

		@Override
		public int getCount()
		{
			return dataList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Rows are reused when the list hands back a convertView; every view below is rebound
			// from the entry at position.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_download_manage_item, null);
			}
			final CheckBox checkBox = (CheckBox) w.a(convertView, R.id.checkBox1);
			
			final TextView txtName = (TextView) w.a(convertView, R.id.text_name);
			final ProgressBar progressBar = (ProgressBar) w.a(convertView, R.id.progressBar);
			final TextView sizeTextView = (TextView) w.a(convertView, R.id.text_progress);
			final TextView speed = (TextView) w.a(convertView, R.id.text_speed);
			final ImageView controlButton = (ImageView) w.a(convertView, R.id.btn_download_control);

			final DownloadEntry entry = dataList.get(position);
			// The check box's selected state, not its checked state, mirrors the entry's mark.
			if(entry.resumable)
			{
				checkBox.setSelected(true);
			}
			else
			{
				checkBox.setSelected(false);
			}
			if (editMode == 0)
			{
				controlButton.setVisibility(View.VISIBLE);
				checkBox.setVisibility(View.GONE);
			}
			else
			{
				controlButton.setVisibility(View.GONE);
				if (!this.selectedBoxes.contains(selectedBoxes))
			       {
			         this.selectedBoxes.add(checkBox);
				}
				checkBox.setVisibility(View.VISIBLE);
				// The listener ignores isChecked and flips the entry's mark, moving selectedCount
				// to match; e.g. with selectedCount 2 a tap on an unmarked row gives 3 and shows
				// "(3)" in white, and unmarking back down to 0 dims the label and delete text to
				// white04.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if(!entry.resumable)
						{
							checkBox.setSelected(true);
							entry.resumable=true;
							selectedCount  += 1;
						}
						else
						{
							checkBox.setSelected(false);
							entry.resumable=false;
							selectedCount -= 1;
						}
						
						deleteCount.setText("(" + selectedCount + ")");
						if(selectedCount==0)
						{
							deleteCount.setTextColor(getResources().getColor(R.color.white04));
							deleteTextView.setTextColor(getResources().getColor(R.color.white04));
						}
						else
						{
							deleteCount.setTextColor(getResources().getColor(R.color.white));
							deleteTextView.setTextColor(getResources().getColor(R.color.white));
						}
					}
				});

			}
			Logger.log("entry.status===" + entry.state);
			// Selected marks a row whose download is paused or in error.
			if (entry.state == DownloadState.paused || entry.state == DownloadState.error)
			{
				controlButton.setSelected(true);
			}
			else
			{
				controlButton.setSelected(false);
			}
			// Before setProgress below, the bar still holds the byte count from its previous bind,
			// so the gap is shown as a per-second rate; e.g. 400000 then 650000 bytes shows 250000
			// bytes formatted with /s. A zero bar or a paused entry shows 0KB/s.
			if (progressBar.getProgress() != 0 && entry.state != DownloadState.paused)
			{
				
				speed.setText(Formatter.formatShortFileSize(context, entry.downloadedBytes - progressBar.getProgress()) + "/s");
			}
			else
			{
				speed.setText("0KB/s");
			}
			txtName.setText(entry.fileName);
			// Byte counts go straight into the bar's max and progress, so the bar fills in bytes.
			progressBar.setMax(entry.totalBytes);
			progressBar.setProgress(entry.downloadedBytes);
			Logger.log("entry.currentLength===" + entry.downloadedBytes);
			// The status line is a state label followed by downloaded/total in short file-size
			// form; the error case uses a fixed Network Error label.
			if (entry.state == DownloadState.paused)
			{
				sizeTextView.setText(getResources().getString(R.string.status_paused) + " "
						+ Formatter.formatShortFileSize(activity.getApplicationContext(), entry.downloadedBytes) + "/"
						+ Formatter.formatShortFileSize(activity.getApplicationContext(), entry.totalBytes));
			}
			else if (entry.state == DownloadState.waiting)
			{
				sizeTextView.setText(getResources().getString(R.string.status_waiting) + " "
						+ Formatter.formatShortFileSize(activity.getApplicationContext(), entry.downloadedBytes) + "/"
						+ Formatter.formatShortFileSize(activity.getApplicationContext(), entry.totalBytes));
			}
			else if (entry.state == DownloadState.error)
			{
				sizeTextView.setText("Network Error" + " "
						+ Formatter.formatShortFileSize(activity.getApplicationContext(), entry.downloadedBytes) + "/"
						+ Formatter.formatShortFileSize(activity.getApplicationContext(), entry.totalBytes));
				// Error rows get the same control listener as the other rows and return here.
				controlButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if ((entry.state == DownloadState.idle) || entry.state == DownloadState.cancelled)
						{
							downloadManager.add(entry);
							dataList.get(position).state = DownloadState.downloading;
						}
						else if (entry.state == DownloadState.downloading || entry.state == DownloadState.waiting)
						{
							dataList.get(position).state = DownloadState.paused;
							downloadManager.pause(entry);
							controlButton.setSelected(true);
							return;
						}
						else if (entry.state == DownloadState.paused)
						{
							dataList.get(position).state = DownloadState.downloading;
							downloadManager.resume(entry);
						}
						else if (entry.state == DownloadState.error)
						{
							dataList.get(position).state = DownloadState.downloading;
							downloadManager.resume(entry);
						}
						controlButton.setSelected(false);
					}
				});
				return convertView;
			}
			else
			{
				sizeTextView.setText(getResources().getString(R.string.status_downloading) + " "
						+ Formatter.formatShortFileSize(activity.getApplicationContext(), entry.downloadedBytes) + "/"
						+ Formatter.formatShortFileSize(activity.getApplicationContext(), entry.totalBytes));
			}
			controlButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Idle or cancelled entries start through add, downloading or waiting ones
					// pause, and paused or error ones resume. The entry in dataList is updated at
					// once rather than waiting for the manager, and the pause branch returns early
					// so the button stays selected while the others clear it.
					if ((entry.state == DownloadState.idle) || entry.state == DownloadState.cancelled)
					{
						downloadManager.add(entry);
						dataList.get(position).state = DownloadState.downloading;
					}
					else if (entry.state == DownloadState.downloading || entry.state == DownloadState.waiting)
					{
						dataList.get(position).state = DownloadState.paused;
						downloadManager.pause(entry);
						controlButton.setSelected(true);
						return;
					}
					else if (entry.state == DownloadState.paused)
					{
						dataList.get(position).state = DownloadState.downloading;
						downloadManager.resume(entry);
					}
					else if (entry.state == DownloadState.error)
					{
						dataList.get(position).state = DownloadState.downloading;
						downloadManager.resume(entry);
					}
					controlButton.setSelected(false);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.img_dowbload_delete:
			// Toggles edit mode from a clean slate: every mark is cleared and saved, the count is
			// reset, and the bottom bar is visible only in edit mode.
			if (adapter != null)
			{
				adapter.selectAll(false);
				adapter.selectedCount=0;
				deleteCount.setText("("+adapter.selectedCount+")");
				if (adapter.editMode == 1)
				{
					adapter.editMode = 0;
					bottomBar.setVisibility(View.INVISIBLE);
					downloadDelete.setSelected(false);
				}
				else
				{
					adapter.editMode = 1;
					bottomBar.setVisibility(View.VISIBLE);
					downloadDelete.setSelected(true);
				}
				// Rebinds the rows so they show or hide their check boxes.
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.delete_rela:
			// Deletes every marked entry when at least one is counted, then clears the marks.
			if (adapter.selectedCount>0)
			{
				DownloadService downloadService = ((VideoManageActivity) this.activity).getDownloadService();
				
				if (downloadService != null)
				{
					// On removal both i and count step back, so the entry that slid into slot i is
					// checked next; e.g. with A and C marked in [A, B, C], A goes at i=0, B is
					// kept at i=0, and C goes at i=1, leaving [B].
					for (int i=0,count=dataList.size(); i < count; i++)
					{
						if(dataList.get(i).resumable)
						{
							downloadService.b(dataList.get(i));
							dataList.remove(i);
							i--;
							count--;
						}
					}
				}
				// Boxes still checked are dropped from the tracked set; the copy-on-write iterator
				// walks a snapshot, so removing inside the loop is allowed.
				for(CheckBox temp:adapter.selectedBoxes)
				{
				   if (temp.isChecked())
			       {
				       adapter.selectedBoxes.remove(temp);
			       }
			    }
				adapter.selectedCount=0;
				deleteCount.setText("(0)");
				if(adapter.selectedCount==0)
				{
					deleteCount.setTextColor(getResources().getColor(R.color.white04));
					deleteTextView.setTextColor(getResources().getColor(R.color.white04));
				}
				else
				{
					deleteCount.setTextColor(getResources().getColor(R.color.white));
					deleteTextView.setTextColor(getResources().getColor(R.color.white));
				}
				// Clears and saves the marks on the remaining entries, then rebinds the list.
				adapter.selectAll(false);
				dataList=dataList;
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_all_select:
				// Flips between marking every entry and none; selectedCount becomes getCount or 0,
				// and the tracked check boxes are restyled to match before the rows are rebound.
				if (adapter.allSelected)
				{
					adapter.selectAll(false);
					adapter.selectedCount=0;
					for(CheckBox temp:adapter.selectedBoxes)
				      {
				       temp.setSelected(false);
				      }
				}
				else
				{
					adapter.selectAll(true);
					adapter.selectedCount=adapter.getCount();
					for(CheckBox temp:adapter.selectedBoxes)
				      {
				       temp.setSelected(true);
				      }
				}
				// The button text and delete tally follow the new allSelected value: "(0)" dimmed,
				// or the row count in white.
				if (!adapter.allSelected)
				{
					btnSelectAll.setText(getResources().getString(R.string.all_select));
					deleteCount.setText("(0)");
					deleteCount.setTextColor(getResources().getColor(R.color.white04));
					deleteTextView.setTextColor(getResources().getColor(R.color.white04));
				}
				else
				{
					btnSelectAll.setText(getResources().getString(R.string.cancel_all_select));
					int count=adapter.getCount();
					deleteCount.setText("("+count+")");
					deleteCount.setTextColor(getResources().getColor(R.color.white));
					deleteTextView.setTextColor(getResources().getColor(R.color.white));
				}
				adapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in initData.
		activity.unregisterReceiver(receiver);
	}
}
