/*
 * Bottom-anchored dialog that shows a video's name, site, network type and one row per available
 * format, each with a file size and a download button. A caller constructs it with a VideoInfo,
 * calls setListener, then display; onCreate builds the views and the FormatAdapter binds rows.
 * Each bind starts a FileSizeTask whose SizeCallback posts the size to a FileSizeHandler that
 * writes it into the row. Renaming goes through a MaterialDialog prompt whose helpers update
 * nameView, and download and cancel events both go to the single DownloadListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.s.w;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.model.VideoInfo;
import app.model.VideoItem;
import app.util.NetworkUtils;
import video.download.task.FileSizeTask;

public class DownloadDialog extends Dialog {
    public Context context;
    public VideoInfo info;
    /**
     * Must be set through setListener before display: rows bound while it is null get no download
     * click handler, and the cancel listener calls it directly.
     */
    public DownloadListener listener;
    public View contentView;
    /**
     * Holds the file name shown and later sent with a download; a confirmed rename rewrites it.
     */
    public TextView nameView;

    public DownloadDialog(Context context, VideoInfo info) {
        super(context, R.style.BottomDialogStyle);
        this.info = info;
        this.context = context;
    }

    public void display() {
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bottom-left gravity plus the full screen width minimum set below make the dialog span
        // the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_download_snaptube, null);
        contentView.setMinimumWidth(MyApplication.instance.getScreenWidth());
        nameView = (TextView) contentView.findViewById(R.id.name);
        nameView.setText(info.name);

        TextView webSiteTv = (TextView) contentView.findViewById(R.id.text_website);
        webSiteTv.setText(info.website);

        TextView networkTv = (TextView) contentView.findViewById(R.id.text_network);
        networkTv.setText(new StringBuilder("Network: ")
                .append(NetworkUtils.getNetworkType(context))
                .toString());
        View editView = (View) contentView.findViewById(R.id.img_name_edit);
        editView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = nameView.getText().toString();
                String baseName = name;
                // "song.mp3" becomes "song" and "a.mix.mp4" becomes "a.mix": the cut is at the
                // last dot.
                if (baseName.endsWith(".mp3") || baseName.endsWith(".mp4") || baseName.endsWith(".m4a")) {
                    baseName = baseName.substring(0, baseName.lastIndexOf('.'));
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.backgroundColor(context.getResources().getColor(R.color.white));
                builder.title(R.string.rename);
                builder.titleColor(context.getResources().getColor(R.color.darkGray));
                builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                        | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                builder.contentColor(context.getResources().getColor(R.color.darkGray));
                builder.positiveText(R.string.confirm);
                // Confirm hands the typed text to RenameConfirmListener, which validates it and
                // rewrites nameView.
                builder.onPositive(new RenameConfirmListener(DownloadDialog.this));
                builder.negativeText(R.string.cancel);
                builder.onNegative(new DismissOnAction(DownloadDialog.this));
                // With this set, ConfirmEnabler runs on every edit, so the confirm button follows
                // whether the field is empty.
                builder.alwaysCallInputCallback();
                // The prefill is the name without its media extension, and the false flag
                // disallows empty input.
                builder.input(context.getResources().getString(R.string.input), baseName, false,
                        new ConfirmEnabler(DownloadDialog.this));
                builder.show();
            }
        });

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Rows come straight from info.items in their order.
        final FormatAdapter adapter = new FormatAdapter(R.layout.dialog_download_snaptube_item, info.items);
        recyclerView.setAdapter(adapter);
        final LinearLayout adLinear = (LinearLayout) contentView.findViewById(R.id.ad_linear);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Any cancel, by back press or outside touch, reports to the listener with an empty
        // string.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel2(DownloadDialog.this, "");
            }
        });
        setContentView(contentView);
    }

    public void setListener(DownloadDialog.DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {
        void onCancel2(Dialog dialog, String s);

        void onDownload(Dialog dialog, String url, String displayName);
    }

    /**
     * Inner class, so each row's helpers can reach the dialog's listener, context and nameView
     * through downloadDialog.
     */
    public class FormatAdapter extends BaseQuickAdapter<VideoItem, BaseViewHolder> {
        // The enclosing dialog, read by the adapter's listener and handler classes.
        final DownloadDialog downloadDialog = DownloadDialog.this;

        public FormatAdapter(int layoutResId, List<VideoItem> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, VideoItem item) {
            holder.setText(R.id.text_quality, item.quality);
            String url = item.url;
            final TextView sizeTv = (TextView) w.a(holder.itemView, R.id.text_size);
            // The handler is created on the binding thread, which for a RecyclerView is the UI
            // thread, so its handleMessage runs there and may set sizeTv while the task runs on a
            // new thread.
            Handler handler = new FileSizeHandler(this, sizeTv);
            FileSizeTask sizeTask = new FileSizeTask(url, new SizeCallback(this, handler));
            // Every bind, including a rebind after scrolling, starts its own thread and size
            // lookup.
            new Thread(sizeTask).start();

            Button downloadBtn = (Button) w.a(holder.itemView, R.id.btn_download);
            // Checked at bind time, so a listener set after rows are bound does not reach those
            // rows.
            if (listener != null) {
                downloadBtn.setOnClickListener(new DownloadClickListener(this, item));
            }
        }
    }
}
