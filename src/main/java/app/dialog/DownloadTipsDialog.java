/*
 * Modal tip dialog showing a drawable and the download_tips string, closed from its OK button
 * since back press and outside taps are disabled.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.s.w;

import com.galvevel.dwnloadfreevideo.freeapp.R;

public class DownloadTipsDialog extends Dialog {
    public ImageView imageView;
    public TextView tipsView;
    public View contentView;
    /**
     * Public and read in onCreate, so a caller can replace the image or text after construction
     * and before the first show.
     */
    public int imageRes = R.drawable.downloadtips;
    public Context context;
    public String tips;

    public DownloadTipsDialog(Context context) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
        tips = context.getResources().getString(R.string.download_tips);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_downloadtips, null);
        contentView.setMinimumWidth(w.a(context, 240.0F));
        contentView.findViewById(R.id.btn_OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imageView = (ImageView) contentView.findViewById(R.id.img);
        imageView.setImageResource(imageRes);
        tipsView = (TextView) contentView.findViewById(R.id.text_tips);
        tipsView.setText(tips);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
    }
}
