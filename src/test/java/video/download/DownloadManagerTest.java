/*
 * Runs the downloader against a loopback server that serves one 300,000-byte file of seeded random
 * bytes. A plain fetch of the whole file is throttled, while a Range request gets the rest at
 * once. setUp nulls the singletons of both DownloadManager classes and of DatabaseHelper, so each
 * test gets fresh ones bound to Robolectric's application. Tests drive the manager with add, pause
 * and resume. They then poll queryEntry while idling the main looper until the published entry
 * reaches the state they want.
 */
package video.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import video.download.db.DatabaseHelper;
import video.download.entity.DownloadEntry;
import video.download.entity.DownloadEntry.DownloadState;

/**
 * The download runner's pause and resume, and a server error.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Seed 5 fills this with the same bytes on every run, so the file on disk can be compared byte
     * for byte.
     */
    private final byte[] served = new byte[300_000];
    private MockWebServer server;
    private Application app;
    private DownloadManager manager;

    @Before
    public void setUp() throws Exception {
        DownloadManager.instance = null;
        video.download.manager.DownloadManager.instance = null;
        DatabaseHelper.instance = null;
        new Random(5).nextBytes(served);
        app = RuntimeEnvironment.getApplication();
        manager = DownloadManager.getInstance(app);
        server = new MockWebServer();
        // The whole file comes slowly, so a pause lands mid-way; a range gets the rest at once.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().equals("/media/clip.mp4")) {
                    return new MockResponse().setResponseCode(404);
                }
                String range = request.getHeader("Range");
                if (range == null) {
                    // At 16384 bytes every 100 ms, 300000 bytes take about 19 chunks, nearly two
                    // seconds, which leaves time to pause mid-way.
                    return new MockResponse().setBody(new Buffer().write(served)).throttleBody(16384, 100, TimeUnit.MILLISECONDS);
                }
                // Turns bytes=N- into N; for example bytes=120000- gives 120000. A header of any
                // other form stays unchanged and parseInt throws on it.
                int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
                // Content-Range names the inclusive last byte, for example bytes
                // 120000-299999/300000, and 206 marks a partial body.
                return new MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes " + from + "-" + (served.length - 1) + "/" + served.length)
                        .setBody(new Buffer().write(Arrays.copyOfRange(served, from, served.length)));
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pausedDownloadResumesWithARangeToTheWholeFile() throws Exception {
        DownloadEntry entry = entry("/media/clip.mp4");
        manager.add(entry);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for the first bytes to land, so that the pause arrives during the
        // throttled body.
        while (entry.downloadedBytes == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        manager.pause(entry);
        waitForState(entry, DownloadState.paused);
        int paused = entry.downloadedBytes;
        // A count strictly between 0 and the full size shows that the pause came mid-way.
        assertTrue("paused mid-way at " + paused, paused > 0 && paused < served.length);

        manager.resume(entry);
        waitForState(entry, DownloadState.completed);
        // The first recorded request, the whole-file GET, is dropped. The second must be the
        // resume, with a Range that starts at the paused byte count.
        server.takeRequest();
        assertEquals("bytes=" + paused + "-", server.takeRequest().getHeader("Range"));
        // The stored file must equal the served bytes exactly, which holds only if the resumed
        // part was appended at the paused offset.
        assertArrayEquals(served, Files.readAllBytes(DownloadFileStore.getInstance().getFile(entry.fileName).toPath()));
        // totalBytes must be the whole length, not just the size of the resumed range.
        assertEquals(served.length, entry.totalBytes);
    }

    @Test
    public void aServerErrorLeavesTheEntryInError() throws Exception {
        // The dispatcher has no route for gone.mp4 and answers 404.
        DownloadEntry entry = entry("/media/gone.mp4");
        manager.add(entry);
        waitForState(entry, DownloadState.error);
        // The database is fresh, so its first row is this entry, and it must be stored in the
        // error state.
        assertEquals(DownloadState.error, DatabaseHelper.getInstance(app).queryAll().get(0).state);
        // No task may be left in the manager's task map under the failed URL.
        assertNull(manager.tasks.get(entry.url));
    }

    /** An entry as the browser makes it. */
    private DownloadEntry entry(String path) {
        String url = "http://127.0.0.1:" + server.getPort() + path;
        DownloadEntry entry = new DownloadEntry(null, "clip", null, url, false, false, "127.0.0.1");
        entry.fileName = "clip.mp4";
        return entry;
    }

    /** Runs the main looper until the published entry has the state (10 s at most). */
    private void waitForState(DownloadEntry entry, DownloadState state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The test checks the entry the manager publishes, read after idling so that updates
            // posted to the main looper have applied.
            DownloadEntry published = manager.queryEntry(entry.url);
            if (published != null && published.state == state) {
                return;
            }
            Thread.sleep(20);
        }
        // On timeout the error names the entry and the state it never reached.
        throw new AssertionError(entry + ", not " + state);
    }
}
