package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

/**
 * A dialog holding one text field, built from a Builder that carries its context.
 */
public class InputDialog extends Dialog {
    public final EditText inputView;

    public InputDialog(Builder builder) {
        super(builder.context);
        inputView = new EditText(builder.context);
        // The EditText is the dialog's whole content view. Nothing else is laid out around it.
        setContentView(inputView);
    }

    public static class Builder {
        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
