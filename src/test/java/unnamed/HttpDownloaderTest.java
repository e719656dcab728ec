/*
 * Runs HttpDownloader and DownloadManager3 against a YzCamera on a temporary sd folder, with
 * CameraHost.PROPERTY pointing at it during each test. The first test writes a 300,000-byte loop
 * video, lists it through YzCase.fetchMediaRange and downloads it with addWork. It then checks the
 * saved bytes, the final callback values and the progress series. The second queues a small photo
 * through DownloadManager3, then deletes the copy, pauses its URL and queues it again. Both tests
 * poll the main looper so that callbacks posted there run.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.yzcase.YzCase;
import com.drameria.acase.bean.Media;
import com.renvofen.common.base.BaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.camera.YzCamera;

/** A file the album lists on the camera downloads to the phone, with its progress and its end reported to the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class HttpDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final YzCamera camera = new YzCamera();
    private File sd;

    @Before
    public void setUp() throws Exception {
        sd = folder.newFolder("sd");
        camera.start(sd);
        // The property is process-wide, so tearDown clears it for later tests.
        System.setProperty(CameraHost.PROPERTY, camera.host());
    }

    @After
    public void tearDown() {
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @SuppressWarnings("unchecked")
    private static List<Media> loopVideos(YzCase yz) throws Exception {
        ApiResult<List<Media>> result = (ApiResult<List<Media>>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> yz.fetchMediaRange(2, 0, 0, (kotlin.coroutines.Continuation<Object>) c));
        return result.getData();
    }

    @Test
    public void aListedVideoDownloadsToThePhone() throws Exception {
        byte[] video = new byte[300_000];
        for (int i = 0; i < video.length; i++) {
            // Index times 7 plus 3, cut to a byte, gives a varying pattern; for example byte 1 is
            // 10, and byte 40 is 283 cut to 27.
            video[i] = (byte) (i * 7 + 3);
        }
        File onCard = new File(sd, "loop/20240131_120100_F.mp4");
        onCard.getParentFile().mkdirs();
        Files.write(onCard.toPath(), video);

        YzCase yz = new YzCase(null);
        Media media = loopVideos(yz).get(0);
        // The case is released once the listing is in hand, before the download starts.
        yz.release();

        File phone = folder.newFolder("phone");
        List<Integer> percents = new ArrayList<>();
        String[] done = new String[1];
        Exception[] failure = new Exception[1];
        // Starts at -1 so that a missing completion callback can be told apart from a pending
        // count of 0.
        int[] pending = {-1};
        // The folder lambda ignores both type arguments, so every file lands in phone.
        HttpDownloader downloader = new HttpDownloader((mediaType, lensType) -> phone, false);
        downloader.addListener(new DownloadCallback() {
            @Override
            public void onDownloadStateChanged(String url, int index) {
            }

            @Override
            public void onDownloadProgress(String url, int index, long current, long total, int percent) {
                percents.add(percent);
            }

            @Override
            public void onDownloadComplete(String url, String localPath, int index, boolean removed, Exception error, int pendingCount) {
                done[0] = localPath;
                failure[0] = error;
                pending[0] = pendingCount;
            }
        });
        downloader.addWork(media.getPath(), media.getFileName(), 2, 0);

        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s, until onDownloadComplete has supplied a non-null local path.
        while (done[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        File saved = new File(phone, "20240131_120100_F.mp4");
        assertEquals(saved.getAbsolutePath(), done[0]);
        assertNull(failure[0]);
        assertEquals(0, pending[0]);
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
        assertTrue("progress rises to 100", percents.size() > 1 && percents.get(percents.size() - 1) == 100);
        assertTrue("no temporary file is left", !new File(phone, "20240131_120100_F.mp4.mp4").exists());
    }

    @Test
    public void photosQueuedThroughTheManagerDownloadAndAPausedOneStartsAgain() throws Exception {
        File onCard = new File(sd, "event/IMG_20240131_120030_F.jpg");
        onCard.getParentFile().mkdirs();
        Files.write(onCard.toPath(), new byte[]{1, 2, 3, 4, 5});
        String url = "http://" + camera.host() + "/sd/event/IMG_20240131_120030_F.jpg";
        File phone = folder.newFolder("photos");
        List<String> finished = new ArrayList<>();

        // The downloader is set before callbacks and tasks are added, and the same folder lambda
        // sends photos to phone.
        DownloadManager3 manager = new DownloadManager3();
        manager.setDownloader(new HttpDownloader((mediaType, lensType) -> phone, false));
        manager.addCallback(new DownloadCallback() {
            @Override
            public void onDownloadStateChanged(String u, int index) {
            }

            @Override
            public void onDownloadProgress(String u, int index, long current, long total, int percent) {
            }

            @Override
            public void onDownloadComplete(String u, String localPath, int index, boolean removed, Exception error, int pendingCount) {
                // A removal is recorded with a prefix, so the list keeps the order of downloads
                // and removals.
                finished.add((removed ? "removed " : "") + localPath);
            }
        });

        manager.addTask(url, "IMG_20240131_120030_F.jpg", 1, 1);
        awaitFinished(finished, 1);
        File saved = new File(phone, "IMG_20240131_120030_F.jpg");
        assertEquals(List.of(saved.getAbsolutePath()), finished);
        assertEquals(5, saved.length());

        // A paused URL leaves the queue (reported as removed), so queueing it again fetches it anew.
        assertTrue(saved.delete());
        manager.pause(url);
        manager.addTask(url, "IMG_20240131_120030_F.jpg", 1, 1);
        // Waits for three entries: the first download, the removal caused by pause, and the new
        // download.
        awaitFinished(finished, 3);
        assertEquals("removed ", finished.get(1));
        assertEquals(saved.getAbsolutePath(), finished.get(2));
        assertEquals(5, saved.length());
        // Stops all work and clears the queue at the end of the test.
        manager.stopAll();
        manager.clearTasks();
    }

    /**
     * Idles the main looper between 20 ms sleeps for up to 10 s, so callbacks posted there are
     * delivered.
     */
    private static void awaitFinished(List<String> finished, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (finished.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
