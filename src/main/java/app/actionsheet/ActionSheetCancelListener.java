package app.actionsheet;

import android.view.View;

/**
 * Closes the sheet when its cancel row is clicked.
 */
public class ActionSheetCancelListener implements View.OnClickListener {
    public final ActionSheet sheet;

    public ActionSheetCancelListener(ActionSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        // dialog must be set before the first click. A null dialog throws here.
        sheet.dialog.dismiss();
    }
}
