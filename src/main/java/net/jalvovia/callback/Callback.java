package net.jalvovia.callback;

import g.e_2;
import g.z;

/**
 * onAfter runs after either onSuccess or onError, always on the same posted runnable.
 */
public abstract class Callback<T> {
    public static Callback emptyCallback = new Callback() {
        @Override
        public void onSuccess(Object obj) {

        }

        @Override
        public void onError(e_2 call, Exception e) {

        }

        @Override
        public Object parseResponse(z response) {

            return null;
        }
    };

    public abstract T parseResponse(z response) ;
    public void onAfter() {}
    public abstract void onSuccess(T response);
    public abstract void onError(e_2 call, Exception e);
}
