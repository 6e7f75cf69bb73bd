/*
 * Sends GETs through the HttpManager singleton to a loopback MockWebServer. It records, in order,
 * which callbacks fire and whether each ran on the main thread. get builds a GetRequest, wraps it,
 * makes the call from the manager's shared client, enqueues it, and runs the main looper until
 * onAfter arrives or 10 s pass. Because the manager is one shared instance, its cookie jar carries
 * cookies from one request to the next within a test.
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import net.jalvovia.callback.Callback;
import net.jalvovia.request.GetRequest;
import net.jalvovia.request.RequestWrapper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GETs through the shared HttpManager, with its cookie jar, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /**
     * Each test queues its responses and only then starts the server, since MockWebServer serves
     * queued responses in order.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void successGoesToOnSuccessAndItsCookieIsSentBack() throws Exception {
        // Three responses are queued for the three GETs below; the first sets two cookies and the
        // second resets sid.
        server.enqueue(new MockResponse().setBody("hello").addHeader("Set-Cookie", "sid=1").addHeader("Set-Cookie", "lang=en"));
        server.enqueue(new MockResponse().setBody("again").addHeader("Set-Cookie", "sid=2"));
        server.enqueue(new MockResponse());
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        assertEquals("success hello after", get("/a"));
        // The first request goes out before any cookie was set, so it has no Cookie header.
        assertNull(server.takeRequest().getHeader("Cookie"));
        assertEquals("success again after", get("/b"));
        // The second request must send both cookies from the first response, in the order they
        // were set.
        assertEquals("sid=1; lang=en", server.takeRequest().getHeader("Cookie"));
        get("/c");
        // sid=2 replaces sid=1 rather than being added, and the test expects the replaced cookie
        // to come after lang.
        assertEquals("a cookie of the same name replaces the old one", "lang=en; sid=2", server.takeRequest().getHeader("Cookie"));
    }

    @Test
    public void notFoundGoesToOnErrorWithItsBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("no such page"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        assertEquals("error no such page after", get("/missing"));
    }

    @Test
    public void networkFailureGoesToOnError() throws Exception {
        // Three dropped connections are queued, so a retry of the request also meets a disconnect.
        for (int i = 0; i < 3; i++) server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        String result = get("/");
        // The exception's message is not fixed, so only the shape error, then something, then
        // after is checked.
        assertTrue(result, result.startsWith("error ") && result.endsWith(" after"));
    }

    @Test
    public void headersGoAsHeadersAndParamsAsQueryValues() throws Exception {
        server.enqueue(new MockResponse().setBody("found"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        assertEquals("success found after", get("/search", Collections.singletonMap("X-Client", "app"), Collections.singletonMap("q", "cat videos")));
        RecordedRequest sent = server.takeRequest();
        assertEquals("app", sent.getHeader("X-Client"));
        // The space in the param value must arrive encoded as %20 in the query string.
        assertEquals("/search?q=cat%20videos", sent.getPath());
        // Params must not also be sent as headers.
        assertNull(sent.getHeader("q"));
    }

    private String get(String path) throws Exception {
        return get(path, null, null);
    }

    /** Enqueues a GET as a caller does and runs the main looper until onAfter (10 s at most). */
    private String get(String path, Map<String, String> headers, Map<String, String> params) throws Exception {
        final List<String> events = new ArrayList<>();
        Callback<String> callback = new Callback<String>() {
            @Override
            public String parseResponse(Response response) {
                try {
                    // The body is read as a string; an IOException while reading is rethrown
                    // unchecked.
                    return response.body().string();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onSuccess(String body) {
                events.add(onMain("success " + body));
            }

            @Override
            public void onError(Call call, Exception e) {
                events.add(onMain("error " + e.getMessage()));
            }

            @Override
            public void onAfter() {
                events.add(onMain("after"));
            }
        };
        RequestWrapper wrapper = new RequestWrapper(new GetRequest("http://127.0.0.1:" + server.getPort() + path, null, headers, params));
        // The call is made from the manager's own client and stored on the wrapper before enqueue,
        // so it uses the shared cookie jar.
        wrapper.call = HttpManager.getInstance().getClient().newCall(wrapper.request.buildRequest(callback));
        HttpManager.getInstance().enqueue(wrapper, callback);
        long end = System.currentTimeMillis() + 10000;
        // idle() runs callbacks posted to the main looper, and the sleep gives the network thread
        // time between rounds.
        while (!events.contains("after") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the 10 s run out, the string lacks after, and the callers' assertions fail on it.
        return String.join(" ", events);
    }

    private static String onMain(String event) {
        // Under Robolectric the test thread owns the main looper, so callbacks run by idle() count
        // as delivered on the main thread.
        return Looper.myLooper() == Looper.getMainLooper() ? event : event + " (off the main thread)";
    }
}
