package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the current network connection for display.
 */
public class NetworkUtils {

    /**
     * Returns the type name of the active connection ("WIFI", "MOBILE", ...), or "None" when
     * there is no connected network.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If getSystemService returns null, that counts as no connection.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting also reports "None".
        if (info == null || !info.isConnected()) {
            return "None";
        }
        return info.getTypeName();
    }
}
