/*
 * Lists the downloaded videos, loading them on a worker thread and passing the result back through
 * a Handler that swaps the progress view for the list or the empty layout. A row tap stores the
 * tapped entry and file in shared fields and marks an ad slot, then either shows an interstitial,
 * whose close listener reads those fields to start playback, or plays a completed entry at once.
 * The more button builds an action sheet for the row, and a long press asks to delete it. initData
 * registers a download-complete receiver that reloads the list, and onDestroy unregisters it, so
 * the two must stay paired.
 */
package app.bookmark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.s.w;

import app.actionsheet.ActionSheet;
import app.actionsheet.ActionSheetCancelListener;
import app.actionsheet.ActionSheetItemClickListener;
import app.fragment.BaseFragment;
import app.data.dao.FolderRepository;
import app.config.ads.local.helper.AdConfig;
import app.config.ads.local.helper.AdConfigConstants;
import app.util.Logger;
import app.widget.decoration.LinearDividerDecoration;

import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.DisclaimerActivity;
import com.galvevel.dwnloadfreevideo.freeapp.activity.SearchActivity;
import com.galvevel.dwnloadfreevideo.freeapp.activity.VideoLocalPlayActivity;
import com.galvevel.dwnloadfreevideo.freeapp.localad.Splace_Activity;
import com.galvevel.dwnloadfreevideo.freeapp.view.EasyProgressView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import video.download.DownloadFileStore;
import video.download.DownloadManager;
import video.download.entity.DownloadEntry;
import video.download.entity.DownloadEntry.DownloadState;
import video.download.db.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName VideoFolderFragment
 * @Description 视频文件夹
 */
public class VideoFolderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Guards loadData so that a second call made while a load is running returns at once; it is
     * cleared only in the handler's case 1.
     */
    public boolean loading;
    public EasyProgressView progressView;

    public RelativeLayout emptyLayout;
    public RecyclerView recyclerView;
    public VideoAdapter adapter;

    /**
     * Download manager used by loadData to swap each queried row for the manager's own entry with
     * the same url.
     */
    public DownloadManager database;

    /**
     * Backing list for the adapter. loadData assigns a new list from the worker thread, which is
     * why the handler passes it to the adapter again with setNewData.
     */
    public List<DownloadEntry> videos = new ArrayList<>();

    public MaterialDialog dialog;
    public MaterialDialog progressDialog;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates the
     * fragment, and loadData's worker thread posts its result here.
     */
    public Handler handler = new FolderHandler(this);

    public FolderRepository folderManager;

    /**
     * Set on every row tap before any ad is shown; the ad close listeners read them to decide what
     * to play.
     */
    public DownloadEntry selectedVideo;
    public File selectedFile;

    /**
     * Created only when the first ad config says "admob"; loadAdMobRequest and the row click
     * dereference it.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Bound to the folder returned in onActivityResult for request code 1.
     */
    public DownloadEntry pendingVideo;
    /**
     * Each is set to 1 by the row click for its network and checked for 1 by that network's close
     * listener before it plays anything.
     */
    public int admobClicked;
    public int fbClicked;
    public InterstitialAd interstitialAd;

    /**
     * Runs the main-thread side of loading, choosing its work by msg.what; the only code loadData
     * sends is 1.
     */
    public static class FolderHandler extends Handler {

        public final VideoFolderFragment fragment;

        public FolderHandler(VideoFolderFragment fragment) {
            this.fragment = fragment;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 1 finishes a load, cases 3 and 9 close the progress dialog after a save, case 5
            // reloads, and any other code reloads only while the dialog is showing.
            switch (msg.what) {
                case 1:
                    fragment.progressView.stop();
                    fragment.loading = false;
                    // loadData hid both the list and the empty layout, so an empty result shows
                    // the empty layout and returns before the list is made visible.
                    if (fragment.videos.size() == 0) {
                        //没有数据
                        fragment.emptyLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The first result creates the adapter over the current list. Later results
                    // pass the new list through setNewData, since loadData replaced the reference
                    // and the adapter still holds the old one.
                    if (fragment.adapter == null) {
                        fragment.adapter = fragment.new VideoAdapter(R.layout.layout_video_item);
                        fragment.adapter.listener = new HandlerItemListener(this);
                        fragment.recyclerView.setAdapter(fragment.adapter);
                    } else {
                        fragment.adapter.setNewData(fragment.videos);
                    }
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    fragment.progressDialog.dismiss();
                    w.d(fragment.context, "save failed");
                    break;
                case 9:
                    w.d(fragment.context, fragment.getResources().getString(R.string.saved_to_alum));
                    fragment.progressDialog.dismiss();
                    break;
                case 5:
                    fragment.loadData();
                    break;
                default:
                    // When no dialog is showing, an unknown message does nothing at all.
                    if (fragment.dialog != null && fragment.dialog.isShowing()) {
                        fragment.dialog.dismiss();
                        fragment.loadData();
                    }
                    break;
            }
        }

        /**
         * Stored on the adapter as its ItemCallback; MoreOptionsClickListener casts it back to
         * this type and hands it to each action sheet item.
         */
        public class HandlerItemListener implements ItemCallback {

            public final FolderHandler folderHandler;

            public HandlerItemListener(FolderHandler handler) {
                this.folderHandler = handler;
            }

        }
    }

    /**
     * Has no methods; it is only the declared type of the adapter's listener field.
     */
    public interface ItemCallback {

    }

    /**
     * Binds each DownloadEntry to a row of layout_video_item, built over the fragment's videos
     * list.
     */
    public class VideoAdapter extends BaseQuickAdapter {

        public ItemCallback listener;

        public VideoAdapter(int layoutResId) {
            super(layoutResId, videos);
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            // Each row resolves its file from DownloadFileStore by the entry's fileName, so the
            // thumbnail and playback path follow that name after a rename.
            DownloadEntry video = (DownloadEntry) item;
            RelativeLayout root = w.a(helper.itemView, R.id.root);
            ImageView imgView = w.a(helper.itemView, R.id.img);
            ImageView imgVideoMore = w.a(helper.itemView, R.id.img_video_more);
            TextView tvVideoName = w.a(helper.itemView, R.id.video_name);
            TextView tvVideoSize = w.a(helper.itemView, R.id.video_size);

            File videoFile = DownloadFileStore.getInstance().getFile(video.fileName);

            // The listeners capture this row's entry and file, so a tap acts on the row bound here
            // and not on a position looked up later.
            root.setOnClickListener(new VideoItemClickListener(video, videoFile));
            root.setOnLongClickListener(new VideoItemLongClickListener(video));

            // Glide loads the thumbnail from the file path, and the size text comes from
            // totalBytes in the entry, not from the file on disk.
            Glide.with(context).asBitmap().load(videoFile.getPath()).into(imgView);
            tvVideoSize.setText(Formatter.formatShortFileSize(context, video.totalBytes));
            tvVideoName.setText(video.fileName);
            // The more button receives the holder so it can read the row's current adapter
            // position when it is clicked.
            imgVideoMore.setOnClickListener(new MoreOptionsClickListener(this, helper));
        }
    }

    /**
     * Runs the setup that needs no views: layout id, folder repository, status bar colours and the
     * download-complete receiver.
     */
    @Override
    public void initData() {
        layoutId = R.layout.activity_video_folder;
        folderManager = new FolderRepository(context);
        videos = new ArrayList<>();
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int currentversion = Build.VERSION.SDK_INT;
        // setStatusBarColor exists only from API 21 (LOLLIPOP), so older devices keep their
        // default bar colour.
        if (currentversion >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.drawer_background));
        }
        database = DownloadManager.getInstance(activity);
        //要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galvevel.dwnloadfreevideo.freeapp.DOWNLOAD_COMPLETE");
        intentFilter.addAction("com.galvevel.dwnloadfreevideo.freeapp.DOWNLOAD_COMPLETE");
        // Must be matched by the unregisterReceiver call in onDestroy.
        activity.registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Reloads the list whenever the download-complete action arrives, so a new download appears
     * without leaving the screen.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galvevel.dwnloadfreevideo.freeapp.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
                loadData();
            }
        }
    };


    /**
     * Finds the views that loadData and the handler use and creates at most one interstitial,
     * chosen by the first ad config.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void initView() {
        View disclaimer = findView(R.id.text_disclaimer_of_liability_rela);

        disclaimer.setOnClickListener(this);
        findView(R.id.add_video).setOnClickListener(this);
        ImageButton backBtn = (ImageButton) findView(R.id.title_back);
        TextView titleText = (TextView) findView(R.id.title_text);
        ImageView imgAdd = (ImageView) findView(R.id.title_action);
        emptyLayout = (RelativeLayout) findView(R.id.empty_layout);

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(getResources().getDrawable(R.drawable.shape_recycler_linear_devider)));

        progressView = (EasyProgressView) findView(R.id.progressView);
        // Only the first ad config is read, and its check_ad chooses between AdMob and Facebook. If
        // the list is null or empty, no interstitial is created and item clicks play directly.
        ArrayList<AdConfig> configModel = Splace_Activity.adConfigs;
        if (configModel!=null &&configModel.size()>0){
            if (configModel.get(0).check_ad.equals("admob")){
                try {
                    // Any exception from creating, configuring or loading the AdMob interstitial
                    // is caught and dropped.
                    adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getActivity());
                    adMobInterstitial.setAdUnitId(AdConfigConstants.admobInterstitialId);
                    adMobInterstitial.setAdListener(new AdMobClosedListener(this));
                    loadAdMobRequest();
                } catch (Exception e) {
                }

            }
            else if (configModel.get(0).check_ad.equals("fb")){
                // The Facebook interstitial uses the fbinter5 placement of the first config.
                interstitialAd = new InterstitialAd(getActivity(), configModel.get(0).fbinter5);
                try {
                    interstitialAd.setAdListener(new FacebookAdListener(VideoFolderFragment.this));
                    interstitialAd.loadAd();
                } catch (Exception e) {
                }
            }
        }
    }



    /**
     * Builds a fresh request and loads it into adMobInterstitial; it is called once from initView
     * and again after every close, so a shown ad is replaced by a new one. adMobInterstitial must
     * already exist.
     */
    public final void loadAdMobRequest() {
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = requestBuilder.build();
        adMobInterstitial.loadAd(adRequest);
    }
    /**
     * Acts only on RESULT_OK for request code 1: the returned FOLDER_NAME is bound to pendingVideo
     * and the list is reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String folder = data.getStringExtra("FOLDER_NAME");
                    //如果是移动到其他文件夹的话要更新视图
                    if (pendingVideo != null) {
                        folderManager.bindFolder(folder, pendingVideo);
                        loadData();
                    }
                    break;
            }
        }
    }
    /**
     * Handles the two clickable views that initView registers with this fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opening search also finishes the host activity, so the user does not return to this
            // list with back.
            case R.id.add_video:
                Intent intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
                activity.finish();
                break;
            case R.id.text_disclaimer_of_liability_rela:
                Intent intent1 = new Intent(activity,DisclaimerActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Stops the progress animation and releases the receiver registered in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        progressView.stop();
        activity.unregisterReceiver(downloadReceiver);
    }

    /**
     * Hides both list and empty layout, starts the progress view and reads the entries on a new
     * thread; the handler's case 1 shows the result.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.start();
        getString(R.string.default_folder);
        //加载文件夹视图
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: a query returning [A, B, C] is reversed to [C, B, A] before the url
                // swap below.
                videos = DatabaseHelper.getInstance(DownloadManager.getInstance(context).context).queryAll();
                Collections.reverse(videos);
                Logger.log("文件个数===" + videos.size());
                // If the manager knows B's url, index 1 is removed and its entry is inserted at 1,
                // so size and order stay the same while the object changes.
                for (int i = 0; i < videos.size(); i++) {
                    DownloadEntry entryVideo = database.findByUrl(videos.get(i).url);
                    if (entryVideo != null) {
                        videos.remove(i);
                        videos.add(i, entryVideo);
                    }
                }
                try {
                    // Adds a fixed 500 ms wait before the result is posted, so the progress view
                    // shows for at least that long.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posting message 1 moves the finish onto the handler's thread, where views may be
                // touched.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Builds an action sheet for one row by filling the ActionSheet fields directly, then shows it
     * as a dialog.
     */
    public class MoreOptionsClickListener implements View.OnClickListener {

        public final VideoAdapter adapter;
        public final BaseViewHolder holder;

        public MoreOptionsClickListener(VideoAdapter adapter, BaseViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            Logger.log("posiion===" + holder.getAdapterPosition());
            ItemCallback callback = adapter.listener;
            // The position is read at click time, so it matches the row's place in the list now
            // and not when it was bound.
            int position = holder.getAdapterPosition();
            // The cast holds because FolderHandler is the only place shown that sets
            // adapter.listener, and it sets a HandlerItemListener.
            FolderHandler.HandlerItemListener itemListener = (FolderHandler.HandlerItemListener) callback;
            ActionSheet sheet = new ActionSheet(activity);
            View sheetView = LayoutInflater.from(sheet.context).inflate(R.layout.view_actionsheet, null);
            // The sheet is at least as wide as the ActionSheet's anchor.
            sheetView.setMinimumWidth(sheet.anchor.getWidth());
            sheet.scrollView = (ScrollView) sheetView.findViewById(R.id.sLayout_content);
            sheet.contentLayout = (LinearLayout) sheetView.findViewById(R.id.lLayout_content);
            sheet.titleText = (TextView) sheetView.findViewById(R.id.txt_title);
            sheet.cancelText = (TextView) sheetView.findViewById(R.id.txt_cancel);
            sheet.cancelText.setOnClickListener(new ActionSheetCancelListener(sheet));
            sheet.dialog = new Dialog(sheet.context, R.style.ActionSheetDialogStyle);
            sheet.dialog.setContentView(sheetView);
            Window window = sheet.dialog.getWindow();
            // Bottom-left gravity with x and y set to 0 pins the dialog to the bottom-left corner
            // of the screen.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.x = 0;
            attributes.y = 0;
            window.setAttributes(attributes);
            String title = getResources().getString(R.string.more_operation);
            sheet.titleText.setVisibility(View.VISIBLE);
            sheet.titleText.setText(title);
            sheet.dialog.setCancelable(true);
            sheet.dialog.setCanceledOnTouchOutside(true);
            // Four items are added in the order rename, delete, save to album, share; each
            // listener receives the handler's item listener and the row position.
            sheet.addItem(getResources().getString(R.string.rename),
                    ActionSheet.ItemColor.GRAY,
                    new ItemOptionsListener(itemListener, position));
            sheet.addItem(getString(R.string.delete),
                    ActionSheet.ItemColor.Red,
                    new PlayItemListener(itemListener, position));
            sheet.addItem(getString(R.string.save_to_alum),
                    ActionSheet.ItemColor.GRAY,
                    new SaveVideoListener(itemListener, position));
            sheet.addItem(getString(R.string.share),
                    ActionSheet.ItemColor.GRAY,
                    new ShareVideoListener(itemListener, position));
            List<ActionSheet.Item> items = sheet.items;
            if (items != null && items.size() > 0) {
                int size = sheet.items.size();
                // 条目过多时限制滚动区域为屏幕高度的一半
                if (size >= 7) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sheet.scrollView.getLayoutParams();
                    // Example: with an anchor 1920 px tall the scroll area is capped at 960 px;
                    // the four items added above stay under the limit of 7.
                    layoutParams.height = sheet.anchor.getHeight() / 2;
                    sheet.scrollView.setLayoutParams(layoutParams);
                }
                // The loop counts from 1 but reads items at i - 1, so each view's click listener
                // gets the 0-based index of its item.
                for (int i = 1; i <= size; i++) {
                    int index = i - 1;
                    ActionSheet.Item sheetItem = sheet.items.get(index);
                    String text = sheetItem.text;
                    ActionSheet.ItemColor color = sheetItem.color;
                    ActionSheet.ItemAction action = sheetItem.listener;
                    TextView itemView = new TextView(sheet.context);
                    itemView.setText(text);
                    itemView.setTextSize(15.0F);
                    itemView.setGravity(Gravity.CENTER);
                    itemView.setBackgroundColor(sheet.context.getResources().getColor(R.color.white));
                    // Items added without a colour are drawn in Blue.
                    itemView.setTextColor(Color.parseColor(color == null ? ActionSheet.ItemColor.Blue.getValue() : color.getValue()));
                    itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) (sheet.context.getResources().getDisplayMetrics().density * 50.0F + 0.5F)));
                    itemView.setOnClickListener(new ActionSheetItemClickListener(sheet, action, index));
                    sheet.contentLayout.addView(itemView);
                }
            }
            sheet.dialog.show();
        }

    }


    /**
     * Asks for confirmation; only the positive button deletes, through DownloadManager with true
     * as the first argument, and then reloads the list.
     */
    public void confirmDelete(final DownloadEntry video) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.prompt);
        builder.content(R.string.are_you_sure_you_want_to_delete_this_video);
        builder.positiveText(R.string.confirm);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction action) {
                DownloadEntry finalVideo = video;
                DownloadManager.getInstance(context).delete(true, finalVideo);
                loadData();
            }
        });
        builder.negativeText(R.string.cancel);
        builder.show();
    }

    /**
     * Renames the file on disk and then the fileName stored in the entry, so both keep pointing at
     * the same video.
     */
    public void showRenameDialog(final DownloadEntry video) {
        //1对视频文件进行重命名 2对视频对象绑定的信息进行重命名
        final File videoFile = DownloadFileStore.getInstance().getFile(video.fileName);
        String fileNameWithExtensionSuffix = video.fileName;
        // Only .mp3, .mp4 and .m4a names are prefilled without their extension, cut at the last
        // dot, so "a.movie.mp4" becomes "a.movie".
        if (video.fileName.endsWith(".mp3") || video.fileName.endsWith(".mp4") || video.fileName.endsWith(".m4a")) {
            fileNameWithExtensionSuffix = video.fileName.substring(0, video.fileName.lastIndexOf('.'));
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.backgroundColor(context.getResources().getColor(R.color.white));
        builder.title(R.string.rename);
        builder.titleColor(context.getResources().getColor(R.color.darkGray));
        builder.inputType(8289);
        builder.contentColor(context.getResources().getColor(R.color.darkGray));
        builder.positiveText(R.string.confirm);
        int positiveColor = context.getResources().getColor(R.color.colorPrimary);
        builder.positiveColor(positiveColor);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction action) {
                // The input is rejected with a message if it has ':' or '/', and ignored if it is
                // empty.
                String newVideoName = materialDialog.getInputEditText().getText().toString();
                if (newVideoName.contains(":") || newVideoName.contains("/")) {
                    w.c(context, "Can not contains : or / ");
                    return;
                }
                if (newVideoName.length() == 0) {
                    return;
                }
                // The current name is cut at its last dot, so "clip.mp4" compared with the input
                // "clip" is treated as no change and nothing happens.
                String realName = videoFile.getName();
                if (realName != null && realName.length() > 0) {
                    int dotIndex = realName.lastIndexOf('.');
                    if ((dotIndex > -1) && (dotIndex < (realName.length()))) {
                        realName = realName.substring(0, dotIndex);
                    }
                }
                if (newVideoName.equals(realName)) {
                    return;
                }
                // The new file always lands in the download directory with ".mp4" added, whatever
                // the old extension was.
                String newPath = MyApplication.instance.getDownloadDir() + File.separator +  newVideoName + ".mp4";
                File newFile = new File(newPath);
                // An existing file with that name stops the rename before anything is moved.
                if (newFile.exists()) {
                    w.c(context, context.getString(R.string.file_already_exist));
                    return;
                }
                // The entry is updated only when the file move succeeded.
                if (!videoFile.renameTo(newFile)) {
                    return;
                }
                // The same entry object that the row holds is changed and saved through update,
                // then the list is reloaded from storage.
                DownloadEntry finalVideo = video;
                finalVideo.fileName = newFile.getName();
                Logger.log("newFile.getName()===" + newFile.getName());
                DownloadManager.getInstance(context).update(finalVideo);
                loadData();

            }
        });
        builder.negativeText(R.string.cancel);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction action) {
                materialDialog.dismiss();
            }
        });
        // The input callback runs on every change, so the positive button is disabled whenever the
        // field is empty; the field starts with the name prepared above.
        builder.alwaysCallInputCallback();
        builder.input(getResources().getString(R.string.input), fileNameWithExtensionSuffix, false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog materialDialog, CharSequence sequence) {
                if (TextUtils.isEmpty(sequence)) {
                    materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                } else {
                    materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                }
            }
        });
        builder.show();
    }

    /**
     * Carries one row's entry and file; a tap either shows an interstitial, after which the close
     * listener plays, or plays directly.
     */
    public class VideoItemClickListener implements View.OnClickListener {

        public final DownloadEntry video;
        public final File file;

        public VideoItemClickListener(DownloadEntry video, File videoFile) {
            this.video = video;
            this.file = videoFile;
        }

        @Override
        public void onClick(View v) {
            // The selection is saved before any ad is shown because the ad close listeners read
            // these fields and not the listener's own.
            selectedVideo = video;
            selectedFile = file;
            final ArrayList<AdConfig> configModel = Splace_Activity.adConfigs;
            if (configModel!=null &&configModel.size()>0){
                // AdMob path: when admobEnabled is set and an ad is loaded it is shown and
                // playback waits for onAdClosed; otherwise a completed entry plays at once.
                if (configModel.get(0).check_ad.equals("admob")){
                    admobClicked = 1;
                    if (AdConfigConstants.admobEnabled){
                        if (adMobInterstitial.isLoaded()){
                            adMobInterstitial.show();
                        }else {
                            if (video.state == DownloadState.completed) {
                                Intent intent = new Intent(activity, VideoLocalPlayActivity.class);
                                intent.putExtra("URL", file.getAbsolutePath());
                                startActivity(intent);
                                return;
                            }
                        }
                    }else {
                        if (video.state == DownloadState.completed) {
                            Intent intent = new Intent(activity, VideoLocalPlayActivity.class);
                            intent.putExtra("URL", file.getAbsolutePath());
                            startActivity(intent);
                        }
                    }

                }else if (configModel.get(0).check_ad.equals("fb")){
                    // Facebook path: the same rule, with a null check because creating the ad may
                    // have been skipped.
                    fbClicked = 1;
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        if (video.state == DownloadState.completed) {
                            Intent intent = new Intent(activity, VideoLocalPlayActivity.class);
                            intent.putExtra("URL", file.getAbsolutePath());
                            startActivity(intent);
                        }
                    }
                }
            }else {
                // With no ad config a tap plays directly. On every path, an entry whose state is
                // not completed is not played.
                if (video.state == DownloadState.completed) {
                    Intent intent = new Intent(activity, VideoLocalPlayActivity.class);
                    intent.putExtra("URL", file.getAbsolutePath());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Carries one row's entry so a long press can offer to delete it.
     */
    public class VideoItemLongClickListener implements View.OnLongClickListener {

        public final DownloadEntry video;

        public VideoItemLongClickListener(DownloadEntry video) {
            this.video = video;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true, so the long press is consumed and the row's click does not follow.
            confirmDelete(video);
            return true;
        }
    }
}
