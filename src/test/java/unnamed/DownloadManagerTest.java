/*
 * Runs DownloadManager against a JDK HttpServer on a free local port. The root context serves
 * files from a temporary camera folder and answers a missing file with a 404 and no body. The
 * /cut/ context promises 70,000 bytes but sends 1,000. Each test enqueues URL and destination
 * pairs, waits for isIdle, checks what landed in the phone folder and then shuts the manager down.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.RejectedExecutionException;

/** DownloadManager fetches camera files over HTTP into the phone's files, and stops queueing once cancelled. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private File cameraDir;

    @Before
    public void startServer() throws Exception {
        cameraDir = folder.newFolder("camera");
        // Port 0 asks the system for a free port, and url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Dropping the leading slash maps the request path to a file under cameraDir.
            File file = new File(cameraDir, exchange.getRequestURI().getPath().substring(1));
            if (!file.isFile()) {
                // A length of -1 sends the 404 headers with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // Promises 70000 bytes, sends 1000, then closes: the transfer breaks off.
        server.createContext("/cut/", exchange -> {
            exchange.sendResponseHeaders(200, 70_000);
            exchange.getResponseBody().write(new byte[1000]);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /**
     * Polls every 20 ms for up to 10 s and returns quietly on timeout, so each caller asserts
     * isIdle itself.
     */
    private static void awaitIdle(DownloadManager manager) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!manager.isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadsTheFileAndSkipsMissingOnes() throws Exception {
        byte[] gps = new byte[70_000];
        for (int i = 0; i < gps.length; i++) {
            // Index times 31, cut to a byte, gives a varying pattern; for example 9 × 31 = 279 is
            // stored as 23. Shifted or lost bytes therefore show up in the compare.
            gps[i] = (byte) (i * 31);
        }
        Files.write(new File(cameraDir, "2024_0307_101500_F.NMEA").toPath(), gps);
        File phone = folder.newFolder("phone");
        File saved = new File(phone, "2024_0307_101500_F.NMEA");
        File missing = new File(phone, "none.NMEA");

        DownloadManager manager = new DownloadManager();
        manager.enqueue(url("2024_0307_101500_F.NMEA"), saved);
        // This file is absent, so the server answers 404.
        manager.enqueue(url("none.NMEA"), missing);
        awaitIdle(manager);

        assertTrue(manager.isIdle());
        assertArrayEquals(gps, Files.readAllBytes(saved.toPath()));
        assertFalse("a failed request writes nothing", missing.exists());
        manager.shutdown();
        // Once shut down, a late request is refused and the manager still reads idle.
        assertThrows(RejectedExecutionException.class, () -> manager.enqueue(url("none.NMEA"), missing));
        assertTrue(manager.isIdle());
    }

    @Test
    public void aBrokenTransferLeavesNoPartialFile() throws Exception {
        File saved = new File(folder.newFolder("phone"), "cut.NMEA");

        DownloadManager manager = new DownloadManager();
        // For this path the /cut/ context is the longer match, so it answers instead of the root
        // context.
        manager.enqueue(url("cut/cut.NMEA"), saved);
        awaitIdle(manager);

        assertTrue(manager.isIdle());
        assertFalse("a broken transfer keeps no partial file", saved.exists());
        manager.shutdown();
    }

    @Test
    public void nothingIsQueuedAfterCancelAll() throws Exception {
        Files.write(new File(cameraDir, "a.NMEA").toPath(), new byte[]{1, 2, 3});
        File saved = new File(folder.newFolder("phone"), "a.NMEA");

        DownloadManager manager = new DownloadManager();
        // Cancelling before anything is queued is expected to make the later enqueue do nothing.
        // Unlike shutdown, it does not make enqueue throw.
        manager.cancelAll();
        manager.enqueue(url("a.NMEA"), saved);
        awaitIdle(manager);

        assertTrue(manager.isIdle());
        // Nothing was fetched, so no file exists.
        assertFalse(saved.exists());
        manager.shutdown();
    }
}
