package net.jalvovia.request;

import net.jalvovia.callback.Callback;

import okhttp3.Headers;
import okhttp3.HttpUrl;

import java.util.Map;

public abstract class Request {
    public String url;
    public Object tag;
    public Map<String, String> params;
    public okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

    public Request(String url, Object tag, Map<String, String> headers, Map<String, String> params) {
        this.url = url;
        this.tag = tag;
        this.params = params;

        // The null check comes before the builder uses the url, so no half-built request is
        // produced.
        if (this.url == null) throw new IllegalArgumentException("url can not be null.");
        HttpUrl.Builder urlBuilder = HttpUrl.get(this.url).newBuilder();
        // Each params entry is added to the url as a query value.
        if (this.params != null) {
            for (String k : this.params.keySet()) {
                urlBuilder.addQueryParameter(k, this.params.get(k));
            }
        }
        builder.url(urlBuilder.build());
        builder.tag(this.tag);

        Headers.Builder headersBuilder = new Headers.Builder();
        // Each headers entry is passed to headersBuilder, which is applied only when headers is
        // non-empty.
        if (headers != null &&
                !headers.isEmpty()){
            for (String k : headers.keySet()) {
                headersBuilder.add(k, headers.get(k));
            }
            builder.headers(headersBuilder.build());
        }

    }

    /**
     * The callback is unused. Each call sets GET with a null second argument and builds a new
     * OkHttp request.
     */
    public okhttp3.Request buildRequest(Callback callback) {
        builder.method("GET", null);
        return builder.build();
    }

}
