// Replacement for material-dialogs 0.9 (not served with androidx): built on AlertDialog.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a title, content, an optional input field, progress bar or item list, and a
 * positive and a negative button, set up through {@link Builder} as in material-dialogs 0.9.
 */
public class MaterialDialog extends AlertDialog {

    protected final Builder builder;
    private EditText input;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        if (builder.title != null) {
            setTitle(colored(builder.title, builder.titleColor));
        }
        if (builder.content != null) {
            setMessage(colored(builder.content, builder.contentColor));
        }
        LinearLayout body = new LinearLayout(builder.context);
        body.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
        body.setPadding(padding, padding / 3, padding, 0);
        if (builder.inputCallback != null) {
            input = new EditText(builder.context);
            if (builder.inputType != -1) {
                input.setInputType(builder.inputType);
            }
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            input.addTextChangedListener(new InputWatcher());
            body.addView(input);
        }
        if (builder.showProgress) {
            ProgressBar progressBar = builder.indeterminateProgress
                    ? new ProgressBar(builder.context)
                    : new ProgressBar(builder.context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(builder.indeterminateProgress);
            progressBar.setMax(builder.progressMax);
            // The bar is kept in no field, and this stub has no way to move it later, unlike
            // material-dialogs, whose dialog offers setProgress and incrementProgress.
            body.addView(progressBar);
        }
        if (builder.items != null) {
            ListView list = new ListView(builder.context);
            list.setAdapter(new ArrayAdapter<>(builder.context, android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (builder.listCallback != null) {
                        builder.listCallback.onSelection(MaterialDialog.this, view, position, builder.items[position]);
                    }
                    if (builder.autoDismiss) {
                        dismiss();
                    }
                }
            });
            body.addView(list);
        }
        if (body.getChildCount() > 0) {
            setView(body);
        }
        // Only a positive and a negative button can be set here, unlike material-dialogs, which
        // also offers a neutral button.
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (OnClickListener) null);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (OnClickListener) null);
        }
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private static CharSequence colored(CharSequence text, int color) {
        if (color == 0) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * The AlertDialog's buttons exist from here on; their clicks are taken over so that
     * autoDismiss decides whether a click closes the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable background = getWindow().getDecorView().getBackground();
        if (builder.backgroundColor != 0 && background != null) {
            background.mutate().setTint(builder.backgroundColor);
        }
        Button positive = getButton(BUTTON_POSITIVE);
        positive.setOnClickListener(new ButtonClick(DialogAction.POSITIVE));
        if (builder.positiveColor != null) {
            positive.setTextColor(builder.positiveColor);
        }
        getButton(BUTTON_NEGATIVE).setOnClickListener(new ButtonClick(DialogAction.NEGATIVE));
        if (input != null && !builder.allowEmptyInput) {
            positive.setEnabled(input.length() > 0);
        }
    }

    public final EditText getInputEditText() {
        return input;
    }

    /**
     * The button for the action; the dialog is created (not shown) first, so the button exists.
     */
    public final View getActionButton(DialogAction which) {
        create();
        return getButton(which == DialogAction.POSITIVE ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
    }

    private class ButtonClick implements View.OnClickListener {
        private final DialogAction action;

        ButtonClick(DialogAction action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            if (action == DialogAction.POSITIVE) {
                if (builder.onPositiveCallback != null) {
                    builder.onPositiveCallback.onClick(MaterialDialog.this, action);
                }
                if (input != null && !builder.alwaysCallInputCallback) {
                    builder.inputCallback.onInput(MaterialDialog.this, input.getText());
                }
            } else if (builder.onNegativeCallback != null) {
                builder.onNegativeCallback.onClick(MaterialDialog.this, action);
            }
            if (builder.autoDismiss) {
                dismiss();
            }
        }
    }

    /** Keeps the positive button off while empty input is not allowed, and reports every edit when asked to. */
    private class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!builder.allowEmptyInput) {
                getActionButton(DialogAction.POSITIVE).setEnabled(s.length() > 0);
            }
            if (builder.alwaysCallInputCallback) {
                builder.inputCallback.onInput(MaterialDialog.this, s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    /**
     * Collects the dialog's settings; build() makes the dialog and show() also shows it.
     */
    public static class Builder {
        protected final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        CharSequence inputHint;
        CharSequence inputPrefill;
        CharSequence[] items;
        int titleColor;
        int contentColor;
        int backgroundColor;
        int inputType = -1;
        int progressMax;
        ColorStateList positiveColor;
        SingleButtonCallback onPositiveCallback;
        SingleButtonCallback onNegativeCallback;
        InputCallback inputCallback;
        ListCallback listCallback;
        boolean allowEmptyInput;
        boolean alwaysCallInputCallback;
        boolean showProgress;
        boolean indeterminateProgress;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(CharSequence message) {
            this.positiveText = message;
            return this;
        }

        public Builder positiveColor(int color) {
            // The color when enabled, and the same color faded when disabled.
            this.positiveColor = new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                    new int[]{(color & 0x00ffffff) | 0x61000000, color});
            return this;
        }

        public Builder negativeText(int negativeRes) {
            return negativeText(context.getText(negativeRes));
        }

        public Builder negativeText(CharSequence message) {
            this.negativeText = message;
            return this;
        }


        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.allowEmptyInput = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        /** The input callback then hears every edit, and no longer the positive click. */
        public Builder alwaysCallInputCallback() {
            this.alwaysCallInputCallback = true;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            this.showProgress = true;
            this.indeterminateProgress = indeterminate;
            this.progressMax = max;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        /** Not cancelable also means not canceled by a touch outside. */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
