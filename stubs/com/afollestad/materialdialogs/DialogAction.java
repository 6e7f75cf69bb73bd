// Replacement for material-dialogs 0.9 (not served with androidx): the three dialog buttons.
package com.afollestad.materialdialogs;

/**
 * The buttons of a {@link MaterialDialog}.
 */
public enum DialogAction {
    /**
     * There is no NEUTRAL here, unlike the library's enum.
     */
    POSITIVE,
    NEGATIVE
}
