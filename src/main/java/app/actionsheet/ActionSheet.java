package app.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom action sheet: a title, one row per added item and a cancel row. The caller inflates
 * its views and dialog into the fields; anchor is the display, used to size the sheet.
 */
public class ActionSheet {
    public final Context context;
    public final Display anchor;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public TextView titleText;
    public TextView cancelText;
    public Dialog dialog;
    public List<Item> items;

    public ActionSheet(Context context) {
        this.context = context;
        // The display is looked up once here and kept in anchor. The context must be able to
        // supply the window service.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.anchor = windowManager.getDefaultDisplay();
    }

    /**
     * Adds a row in the order of the calls; its action gets the row's index when clicked.
     */
    public ActionSheet addItem(String text, ItemColor color, ItemAction listener) {
        // items stays null until the first addItem, so a sheet with no rows has a null list rather
        // than an empty one.
        if (items == null) {
            items = new ArrayList<>();
        }
        // A row's index is its place in this list, and that index is what its ItemAction receives.
        items.add(new Item(text, color, listener));
        return this;
    }

    /** Called with the index of the clicked row. */
    public interface ItemAction {
        void onAction(int position);
    }

    /** Text colours of the rows. */
    public enum ItemColor {
        /**
         * Each value is a "#RRGGBB" hex colour string.
         */
        GRAY("#666666"), Red("#FD4A2E"), Blue("#037BFF");

        public final String value;

        ItemColor(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** One row of the sheet. */
    public static class Item {
        public final String text;
        public final ItemColor color;
        public final ItemAction listener;

        public Item(String text, ItemColor color, ItemAction listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }
}
