package b.s;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's small static helpers (the obfuscated names are kept because the callers use them).
 */
public final class w {

    /**
     * Opens the store page of a package: the store app, or the web page when no store app exists.
     */
    public static void a(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a non-activity context, such as the application, start the store.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * Converts dp to whole pixels, rounded.
     */
    public static int a(Context context, float dp) {
        // Adding 0.5 before truncating rounds halves up for positive values. At density 2.625, 10
        // dp is 26.25 + 0.5, which gives 26 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Hides the soft keyboard shown for the field.
     */
    public static void a(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is the field's own. A field that is not attached to a window has none
        // to hide from.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Focuses the field and shows the soft keyboard for it.
     */
    public static void b(EditText editText) {
        // Focus comes first, because showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Copies the file at srcPath to destPath, replacing it; returns false when the copy fails.
     */
    public static boolean a(String srcPath, String destPath) {
        // try-with-resources closes both streams even when the copy fails. A copy that fails
        // midway leaves what was already written at destPath.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int count;
            // The last read can return fewer bytes than the buffer holds, so only count bytes are
            // written each time.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Finds a view by id under the given view, typed as the caller expects.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T a(View view, int id) {
        // The cast is unchecked. A wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) view.findViewById(id);
    }

    /** Shows a short toast. */
    public static void c(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows a long toast. */
    public static void d(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Asks the media scanner to add the file to the gallery.
     */
    public static void e(Context context, String path) {
        // With null mime types, the scanner takes the type from the file's extension. No
        // completion callback is given.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
