/*
 * Groups a request with its client, built OkHttp request, call and timings; the constructor sets
 * only request.
 */
package net.jalvovia.request;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class RequestWrapper {
    public OkHttpClient client;
    public Request request;
    public okhttp3.Request okRequest;
    public Call call;
    public long startTime;
    public long endTime;
    public long duration;

    public RequestWrapper(Request request) {
        this.request = request;

    }
}
