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

/** The Range-resuming downloader: files go in queue order, and a paused file goes on from its partial bytes. */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderYHTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final YzCamera camera = new YzCamera();

    @After
    public void tearDown() {
        camera.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static byte[] card(File sd, String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 31 + 7);
        File file = new File(sd, "loop/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    @Test
    public void queueRunsInOrderAndAPausedFileResumesFromItsPartialBytes() throws Exception {
        File sd = folder.newFolder("sd");
        camera.start(sd);
        camera.bytesPerSecond = 1_000_000;
        byte[] a = card(sd, "A.mp4", 800_000);
        // The last 100 bytes fall after 99.5% of the file.
        byte[] b = card(sd, "B.mp4", 8192 * 122 + 100);
        String base = "http://" + camera.host() + "/sd/loop/";
        File phone = folder.newFolder("phone");
        List<String> done = new ArrayList<>();
        HttpDownloaderYH downloader = new HttpDownloaderYH((type, lens) -> phone, false);
        downloader.addListener(new DownloadCallback() {
            @Override public void onDownloadStateChanged(String url, int index) { }
            @Override public void onDownloadProgress(String url, int index, long current, long total, int percent) { }
            @Override public void onDownloadComplete(String url, String localPath, int index, boolean removed, Exception error, int pendingCount) {
                done.add(localPath);
            }
        });
        downloader.enqueueWorks(new ArrayList<>(List.of(new DownloadTask(base + "A.mp4", "A.mp4", 2, 0),
                new DownloadTask(base + "B.mp4", "B.mp4", 2, 0))));

        File partial = new File(phone, "A.mp4.mp4");
        await(() -> partial.length() > 100_000);
        downloader.onPause();
        Thread.sleep(300);
        long kept = partial.length();
        assertTrue(kept > 0 && kept < a.length);
        assertTrue(done.isEmpty());

        downloader.onResume();
        await(() -> done.size() == 2);
        assertEquals("bytes=" + kept + "-", camera.lastRange);
        assertEquals(List.of(new File(phone, "A.mp4").getPath(), new File(phone, "B.mp4").getPath()), done);
        assertArrayEquals(a, Files.readAllBytes(new File(phone, "A.mp4").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(phone, "B.mp4").toPath()));
    }
}
