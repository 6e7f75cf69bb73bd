/*
 * Callback that receives an InputDialog once it has produced its result.
 */
package app.callback;

import app.dialog.InputDialog;

public interface ResultCallback {
    void onResult(InputDialog result);
}
