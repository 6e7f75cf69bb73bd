/*
 * Request subclass adding nothing; its constructor passes all arguments straight through.
 */
package net.jalvovia.request;

import java.util.Map;

public class GetRequest extends Request {
    public GetRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params) {
        super(url, tag, headers, params);

    }

}
