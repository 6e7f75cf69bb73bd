/*
 * Each row gets its own instance, which holds that row's index, so a click reports that position
 * to the caller's action.
 */
package app.actionsheet;

import android.view.View;

/**
 * Runs a row's action with its index, then closes the sheet.
 */
public class ActionSheetItemClickListener implements View.OnClickListener {
    public final ActionSheet sheet;
    public final ActionSheet.ItemAction action;
    public final int index;

    public ActionSheetItemClickListener(ActionSheet sheet, ActionSheet.ItemAction action, int index) {
        this.sheet = sheet;
        this.action = action;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        action.onAction(index);
        // sheet.dialog must be set before any row can be clicked.
        sheet.dialog.dismiss();
    }
}
