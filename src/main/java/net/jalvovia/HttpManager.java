/*
 * Runs OkHttp calls asynchronously and delivers their outcome to a Callback on the main thread.
 * getInstance lazily builds one shared manager whose client keeps cookies in memory. enqueue sends
 * an error status or a parse exception to onError, otherwise the value from parseResponse to
 * onSuccess; either path ends with onAfter, and both are posted through a main-looper Handler.
 */
package net.jalvovia;

import android.os.Handler;
import android.os.Looper;

import net.jalvovia.callback.Callback;
import net.jalvovia.cookie.MemoryCookieJar;
import net.jalvovia.cookie.store.CookieStorage;
import net.jalvovia.request.RequestWrapper;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.IOException;

public class HttpManager {

    public static volatile HttpManager instance;
    public OkHttpClient client;
    public Handler handler;

    public HttpManager(OkHttpClient client) {

        //如果没有自己的就默认自己的client
        if (client == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.cookieJar(new MemoryCookieJar(new CookieStorage()));
            this.client = okHttpClientBuilder.build();
        } else {
            this.client = client;
        }
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static HttpManager getInstance() {
        // Double-checked locking; instance is volatile so other threads see a fully built manager.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(null);
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient(){return client;}
    public void enqueue(RequestWrapper requestWrapper, final Callback callback) {
        final Callback tempCallback;
        // A null callback is replaced by emptyCallback, which closes the response, so the body is
        // still released.
        if (callback == null) {
            tempCallback = Callback.emptyCallback;
        } else {
            tempCallback = callback;
        }
        // call must already be set on the wrapper; its constructor stores only the request.
        Call call = requestWrapper.call;
        okhttp3.Callback enqueueCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(call, e, tempCallback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Statuses 400 to 599 count as failures, with the response body text as the
                // exception message; a 404, for example, never reaches parseResponse.
                if(response.code() >= 400 && response.code() <= 599) {
                    try {
                        notifyFailure(call, new RuntimeException(response.body().string()), tempCallback);
                    } catch (IOException e) {
                        notifyFailure(call, e, tempCallback);
                    }
                    return;
                }

                try {
                    // Parsing runs on OkHttp's callback thread, and any exception it throws is
                    // reported through onError.
                    Object object = tempCallback.parseResponse(response);
                    notifySuccess(object, tempCallback);
                } catch (Exception e) {
                    notifyFailure(call, e, tempCallback);
                }
            }
        };
        call.enqueue(enqueueCallback);
    }


    public void notifyFailure(final Call call, final Exception e, final Callback callback){
        if (callback == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });

    }

    public void notifySuccess(final Object object, final Callback callback){
        if (callback == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(object);
                callback.onAfter();
            }
        });
    }
}
