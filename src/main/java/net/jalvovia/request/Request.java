package net.jalvovia.request;

import net.jalvovia.callback.Callback;

import g.q;
import g.x;

import java.util.Map;

public abstract class Request {
    public String url;
    public Object tag;
    public Map<String, String> params;
    public x.b_2 builder = new x.b_2();

    public Request(String url, Object tag, Map<String, String> headers, Map<String, String> params) {
        this.url = url;
        this.tag = tag;
        this.params = params;

        // The null check comes before the builder uses the url, so no half-built request is
        // produced.
        if (this.url == null) throw new IllegalArgumentException("url can not be null.");
        builder.a(this.url);
        builder.d_4 = this.tag;

        q.b_2 headersBuilder = new q.b_2();
        // Each params entry is passed to headersBuilder, which is applied only when params is
        // non-empty.
        if (this.params != null &&
                !this.params.isEmpty()){
            for (String k : this.params.keySet()) {
                headersBuilder.a(k, this.params.get(k));
            }
            builder.a(headersBuilder.a());
        }

    }

    /**
     * The callback is unused. Each call sets GET with a null second argument and builds a new x.
     */
    public x buildRequest(Callback callback) {
        builder.a("GET", null);
        return builder.a();
    }

}
