/*
 * Two tests drive the download dialog and its downloader against local HTTP sources. The first
 * serves a seeded random 300,000-byte file from a JLCamera rooted in a temporary sd folder and
 * starts one DownloadTask through the dialog. It then polls the main looper until the title shows
 * the completion string, compares bytes and clicks confirm. The second adds tasks straight to the
 * dialog's downloader against a JDK HttpServer that answers 404 for every path but one, and it
 * records client ports.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvofen.common.base.BaseApp;
import com.renvofen.dashcamplayer.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.camera.JLCamera;

/** The download dialog fetches a camera file into its folder, then reports it when dismissed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CustomDownloadDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final JLCamera camera = new JLCamera();

    @After
    public void tearDown() {
        camera.stop();
    }

    @Test
    public void downloadsTheFileAndReportsIt() throws Exception {
        File sd = folder.newFolder("sd");
        camera.start(sd);
        byte[] video = new byte[300_000];
        // A fixed seed keeps the content repeatable, and random bytes let the byte-for-byte
        // compare catch shifted or cut-off data.
        new Random(3).nextBytes(video);
        File onCamera = new File(sd, "DCIM/video/VID_0001.MOV");
        Files.write(onCamera.toPath(), video);
        // The URL path mirrors the file's place under sd, so the camera serves the file written
        // just above.
        String url = "http://" + camera.host() + "/DCIM/video/VID_0001.MOV";

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File phone = folder.newFolder("phone");
        CustomDownloadDialog dialog = new CustomDownloadDialog(activity, phone);
        List<List<String>> reported = new ArrayList<>();
        int[] cancels = new int[1];
        dialog.startDownloads(List.of(new DownloadTask(url, "VID_0001.MOV", 2, 1)), new CustomDownloadDialog.DownloadListener() {
            public void onFilesReady(List<String> paths) {
                reported.add(paths);
            }

            public void onCancel() {
                cancels[0]++;
            }
        });
        String done = activity.getString(R.string.case_ui_core_downloader_complete_title);
        TextView title = dialog.titleView;
        // Each of up to 200 rounds advances the main looper 100 ms of virtual time and sleeps 20
        // ms of real time, so the wait lasts at most about 4 s of wall clock.
        for (int i = 0; i < 200 && !title.getText().toString().startsWith(done); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(done, title.getText().toString());
        assertArrayEquals(video, Files.readAllBytes(new File(phone, "VID_0001.MOV").toPath()));

        // Confirming is expected to fire both callbacks: onFilesReady once, with the source URL
        // rather than the local path, and onCancel exactly once.
        dialog.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(List.of(url)), reported);
        assertEquals(1, cancels[0]);
    }

    @Test
    public void aRefusedFileGivesItsConnectionBack() throws Exception {
        // The camera answers a missing file with a page; the next file comes over the same connection.
        List<Integer> clients = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress when base
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The client's port identifies its TCP connection, so two equal entries mean the
            // second request went over the first one's socket.
            clients.add(exchange.getRemoteAddress().getPort());
            boolean found = exchange.getRequestURI().getPath().equals("/VID_0001.MOV");
            byte[] body = (found ? "video" : "Not Found").getBytes();
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            CustomDownloadDialog dialog = new CustomDownloadDialog(activity, folder.newFolder("phone"));
            List<String> done = new java.util.concurrent.CopyOnWriteArrayList<>();
            dialog.downloader.addCallback(new DownloadCallback() {
                public void onDownloadStateChanged(String url, int index) {
                }

                public void onDownloadProgress(String url, int index, long current, long total, int percent) {
                }

                public void onDownloadComplete(String url, String localPath, int index, boolean removed, Exception error, int pendingCount) {
                    done.add(url);
                }
            });
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The missing file is queued first, so the successful request tests the connection
            // left behind by a refusal.
            for (String name : List.of("VID_0002.MOV", "VID_0001.MOV")) {
                int before = done.size();
                dialog.downloader.addTask(base + "/" + name, name, 2, 1);
                for (int i = 0; i < 200 && done.size() == before; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                // A further 200 ms of real time lets the first exchange end before the next task
                // is added.
                Thread.sleep(200);
            }
            assertEquals(2, done.size());
            assertEquals(2, clients.size());
            assertEquals(clients.get(0), clients.get(1));
        } finally {
            server.stop(0);
        }
    }
}
