// Replacement for KProgressHUD (not served), under the obfuscated name the app calls: a progress dialog.
package d.h.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress HUD: a small dark dialog with a spinner and an optional label. a(style), a(label) and
 * a(progress) set it up, c() shows it, b() tells whether it shows and a() dismisses it.
 */
public class e_2 {
    /** The dialog itself. */
    public final Dialog a;
    /** Maximum progress, applied when the dialog is shown. */
    public int g = 100;
    private final ProgressBar progressBar;
    private final TextView label;

    public e_2(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#b0000000"));
        background.setCornerRadius(10 * density);
        layout.setBackground(background);
        progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setVisibility(View.GONE);
        layout.addView(label);
        a = new Dialog(context);
        a.requestWindowFeature(Window.FEATURE_NO_TITLE);
        a.setContentView(layout);
        a.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public e_2 a(c_2 style) {
        progressBar.setIndeterminate(style == c_2.SPIN_INDETERMINATE);
        return this;
    }

    public e_2 a(String text) {
        label.setText(text);
        label.setVisibility(View.VISIBLE);
        return this;
    }

    public e_2 a(int progress) {
        progressBar.setProgress(progress);
        return this;
    }

    /** Shows the dialog. */
    public e_2 c() {
        progressBar.setMax(g);
        a.show();
        return this;
    }

    /** Whether the dialog is showing. */
    public boolean b() {
        return a.isShowing();
    }

    /** Dismisses the dialog. */
    public void a() {
        a.dismiss();
    }

    /** Look of the progress. */
    public enum c_2 {
        SPIN_INDETERMINATE
    }
}
