/*
 * Base for request callbacks: parseResponse turns a raw response into T, then onSuccess or onError
 * runs, followed by onAfter.
 */
package net.jalvovia.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /**
     * Shared no-op callback used when enqueue gets null.
     */
    public static Callback emptyCallback = new Callback() {
        @Override
        public void onSuccess(Object obj) {

        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public Object parseResponse(Response response) {
            // The body is closed unread, so the connection is released.
            response.close();
            return null;
        }
    };

    /**
     * Called off the main thread; any exception thrown here becomes an onError call.
     */
    public abstract T parseResponse(Response response) ;
    public void onAfter() {}
    public abstract void onSuccess(T response);
    public abstract void onError(Call call, Exception e);
}
