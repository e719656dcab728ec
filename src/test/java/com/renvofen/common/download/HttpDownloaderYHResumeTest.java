/*
 * Serves a patterned video file from the YzCamera camera rooted at a temp sd folder and downloads
 * it into a phone folder. Each test checks that the download resumes with an HTTP Range header
 * taken from the partial file's length. That holds whether the download is paused and resumed in
 * one downloader or a partial file is left for a new one. The partial file carries an extra .mp4
 * suffix, and the finished file takes the task's name. await idles the main looper so completions
 * posted there reach the done list.
 */
package com.renvofen.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.YzCamera;
import unnamed.DownloadCallback;
import unnamed.DownloadTask;

/** A paused download goes on from its partial bytes (HTTP Range) and the whole file arrives. */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderYHResumeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit makes a new instance per test, so each test has its own camera, stopped in tearDown.
     */
    private final YzCamera camera = new YzCamera();

    @After
    public void tearDown() {
        camera.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1500 × 10 ms, about 15 s; when time runs out it returns quietly and leaves the
        // failure to the assertions that follow.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aPausedFileResumesFromItsPartialBytes() throws Exception {
        File sd = folder.newFolder("sd");
        camera.start(sd);
        // With bytesPerSecond at 1,000,000, the 800,000-byte file needs about 0.8 s, leaving time
        // to pause part way.
        camera.bytesPerSecond = 1_000_000;
        byte[] video = new byte[800_000];
        // A position-dependent pattern, so any offset error in the resumed bytes changes the file
        // and fails the final comparison.
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 31 + 7);
        new File(sd, "loop").mkdirs();
        Files.write(new File(sd, "loop/A.mp4").toPath(), video);
        File phone = folder.newFolder("phone");
        List<String> done = new ArrayList<>();
        HttpDownloaderYH downloader = downloadA(phone, done);

        // Paused part way: the partial file stays and nothing is reported.
        File partial = new File(phone, "A.mp4.mp4");
        await(() -> partial.length() > 100_000);
        downloader.onPause();
        // The 300 ms wait lets a write in flight land before the kept length is read.
        Thread.sleep(300);
        long kept = partial.length();
        assertTrue(kept > 0 && kept < video.length);
        assertTrue(done.isEmpty());

        downloader.onResume();
        await(() -> done.size() == 1);
        // The resumed request starts exactly at the kept length; kept = 350,000 would give
        // "bytes=350000-".
        assertEquals("bytes=" + kept + "-", camera.lastRange);
        assertEquals(List.of(new File(phone, "A.mp4").getPath()), done);
        assertArrayEquals(video, Files.readAllBytes(new File(phone, "A.mp4").toPath()));
    }

    @Test
    public void aPartialFileLeftBeforeResumesInANewDownloader() throws Exception {
        File sd = folder.newFolder("sd");
        camera.start(sd);
        byte[] video = new byte[500_000];
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 13 + 1);
        new File(sd, "loop").mkdirs();
        Files.write(new File(sd, "loop/A.mp4").toPath(), video);
        File phone = folder.newFolder("phone");
        // The first 100,000 bytes are already on the phone, so the new downloader asks for
        // "bytes=100000-" and appends the rest.
        Files.write(new File(phone, "A.mp4.mp4").toPath(), java.util.Arrays.copyOf(video, 100_000));
        List<String> done = new ArrayList<>();
        downloadA(phone, done);
        await(() -> done.size() == 1);
        assertEquals("bytes=100000-", camera.lastRange);
        assertArrayEquals(video, Files.readAllBytes(new File(phone, "A.mp4").toPath()));
    }

    /** Queues the camera's loop/A.mp4 into phone; each finished file's local path goes to done. */
    private HttpDownloaderYH downloadA(File phone, List<String> done) {
        // Every file goes to phone, whatever its media type and lens.
        HttpDownloaderYH downloader = new HttpDownloaderYH((type, lens) -> phone, false);
        downloader.addListener(new DownloadCallback() {
            @Override public void onDownloadStateChanged(String url, int index) { }
            @Override public void onDownloadProgress(String url, int index, long current, long total, int percent) { }
            @Override public void onDownloadComplete(String url, String localPath, int index, boolean removed, Exception error, int pendingCount) {
                done.add(localPath);
            }
        });
        // List.of is immutable, so it is wrapped in an ArrayList before being queued.
        downloader.enqueueWorks(new ArrayList<>(List.of(new DownloadTask("http://" + camera.host() + "/sd/loop/A.mp4", "A.mp4", 2, 0))));
        return downloader;
    }
}
