package net.jalvovia;

import android.os.Handler;
import android.os.Looper;

import net.jalvovia.callback.Callback;
import net.jalvovia.cookie.MemoryCookieJar;
import net.jalvovia.cookie.store.CookieStorage;
import net.jalvovia.request.RequestWrapper;

import g.e_2;
import g.f_2;
import g.u;
import g.w;
import g.z;

import java.io.IOException;

public class HttpManager {

    public static HttpManager instance;
    public u client;
    public Handler handler;

    /**
     * A null client gets a default one with an in-memory cookie jar.
     */
    public HttpManager(u client) {

        //如果没有自己的就默认自己的client
        if (client == null) {
            u.b_2 okHttpClientBuilder = new u.b_2();
            okHttpClientBuilder.h = new MemoryCookieJar(new CookieStorage());
            this.client = new u(okHttpClientBuilder);
        } else {
            this.client = client;
        }
        // Results are posted through a main-looper Handler, so callbacks always run on the Android
        // main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily created with a null client, so the shared instance always uses the default client.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(null);
                }
            }
        }
        return instance;
    }

    public u getClient(){return client;}
    /**
     * requestWrapper.call must already be set, because it is the only field read here.
     */
    public void enqueue(RequestWrapper requestWrapper, final Callback callback) {
        final Callback tempCallback;
        // A null callback is replaced by emptyCallback, so later code never checks for null.
        if (callback == null) {
            tempCallback = Callback.emptyCallback;
        } else {
            tempCallback = callback;
        }
        e_2 call = requestWrapper.call;
        f_2 enqueueCallback = new f_2() {
            @Override
            public void a(e_2 call, z response) {
                // Values from 400 to 599 inclusive go to onError with the body text, and
                // parseResponse is never called for them.
                if(response.c >= 400 && response.c <= 599) {
                    try {
                        notifyFailure(call, new RuntimeException(response.g_4.r()), tempCallback);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // An exception thrown by parseResponse is reported through onError, not rethrown
                // on the network thread.
                try {
                    Object object = tempCallback.parseResponse(response);
                    notifySuccess(object, tempCallback);
                } catch (Exception e) {
                    notifyFailure(call, e, tempCallback);
                }
            }
        };
        ((w) call).a(enqueueCallback, false);
    }


    public void notifyFailure(final e_2 call, final Exception e, final Callback callback){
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
