package net.jalvovia.request;

import g.e_2;
import g.u;
import g.x;

/**
 * Only request is set here. The other fields keep their defaults (null or 0) until a caller fills
 * them.
 */
public class RequestWrapper {
    public u client;
    public Request request;
    public x okRequest;
    public e_2 call;
    public long startTime;
    public long endTime;
    public long duration;

    public RequestWrapper(Request request) {
        this.request = request;

    }
}
