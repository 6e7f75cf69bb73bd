/*
 * Collects a bookmark title and URL in a modal prompt dialog and hands both to an
 * OnConfirmListener. A caller builds it, optionally with prefilled values, then calls showDialog,
 * which stores the listener and shows the dialog. onCreate then inflates the layout, fills the
 * fields and wires the two buttons. Confirm checks that both fields are non-empty before calling
 * the listener, while Cancel dismisses directly.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import b.s.w;

import com.galvevel.dwnloadfreevideo.freeapp.MyApplication;
import com.galvevel.dwnloadfreevideo.freeapp.R;

public class BookmarkDialog extends Dialog {

    public Context context;
    public OnConfirmListener listener;
    /**
     * Prefill values; a null or empty one leaves its field as the layout inflates it.
     */
    public String title;
    public String url;
    public EditText titleEdit;
    public View contentView;

    public BookmarkDialog(Context context) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
    }

    public BookmarkDialog(Context context, String title, String url) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
        this.title = title;
        this.url = url;
    }

    public void showDialog(OnConfirmListener listener) {
        this.listener = listener;
        // titleEdit is null until onCreate runs inside show(), so the w.b call is posted 200 ms
        // later on the calling thread's looper rather than made here.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                w.b(titleEdit);
            }
        }, 200);
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bookmarks, null);
        contentView.setMinimumWidth(MyApplication.instance.getScreenWidth() - w.a(context, 100.0F));
        titleEdit = (EditText) contentView.findViewById(R.id.title_edit);
        final EditText urlEdit = (EditText) contentView.findViewById(R.id.url_rdit);
        if (!TextUtils.isEmpty(url)) {
            urlEdit.setText(url);
        }
        if (!TextUtils.isEmpty(title)) {
            titleEdit.setText(title);
        }
        contentView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields get the same w.a calls the confirm path makes before it reaches the
                // listener.
                w.a(titleEdit);
                w.a(urlEdit);
                dismiss();
            }
        });
        contentView.findViewById(R.id.text_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEdit.getText().toString();
                String url = urlEdit.getText().toString();
                // Title is checked first, so with both fields empty only the title toast appears
                // and the listener is not called.
                if (TextUtils.isEmpty(title)) {
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.title_not_null),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                    return;
                }

                if (TextUtils.isEmpty(url)) {
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.url_not_null),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                    return;
                }

                w.a(titleEdit);
                w.a(urlEdit);
                // The dialog is not dismissed here; the listener receives it with the text as
                // typed, untrimmed, so a title of only spaces passes the isEmpty check.
                listener.onConfirm(BookmarkDialog.this, title, url);
            }
        });

        // Back press and outside taps are both ignored, leaving Cancel or the listener's handling
        // of the dialog as the way it closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
    }

    /**
     * Receives this dialog plus a non-empty title and URL.
     */
    public interface OnConfirmListener {
        void onConfirm(Dialog dialog, String title, String url);
    }
}
