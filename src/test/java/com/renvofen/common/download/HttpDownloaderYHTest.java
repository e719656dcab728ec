/*
 * Writes files into a temp sd folder served by a YzCamera and queues them by name in one
 * enqueueWorks call. Each completion's local path is collected in the order it arrives. The
 * download helper starts and stops the camera around the run. It polls the main looper until there
 * are as many completions as names, or the time is up, and returns whatever has finished, so a
 * stall shows up as a shorter list.
 */
package com.renvofen.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.YzCamera;
import unnamed.DownloadCallback;
import unnamed.DownloadTask;

/** A list of camera files downloads one after the other, in list order, to the phone. */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderYHTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void queuedFilesDownloadInListOrder() throws Exception {
        File sd = folder.newFolder("sd");
        new File(sd, "loop").mkdirs();
        byte[] first = new byte[250_000];
        Arrays.fill(first, (byte) 7);
        // A is 250,000 bytes and B only 3, yet the expected order still puts A first.
        Files.write(new File(sd, "loop/A.MP4").toPath(), first);
        Files.write(new File(sd, "loop/B.MP4").toPath(), new byte[]{1, 2, 3});
        File phone = folder.newFolder("phone");
        assertEquals(Arrays.asList(new File(phone, "A.MP4").getAbsolutePath(), new File(phone, "B.MP4").getAbsolutePath()),
                download(sd, phone, "A.MP4", "B.MP4"));
        assertArrayEquals(first, Files.readAllBytes(new File(phone, "A.MP4").toPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(phone, "B.MP4").toPath()));
    }

    @Test
    public void aMissingFileDoesNotStallTheFilesAfterIt() throws Exception {
        File sd = folder.newFolder("sd");
        new File(sd, "loop").mkdirs();
        Files.write(new File(sd, "loop/B.MP4").toPath(), new byte[]{1, 2, 3});
        File phone = folder.newFolder("phone");
        // A file missing on the camera still completes, with "" as its local path, and B downloads
        // after it.
        assertEquals(Arrays.asList("", new File(phone, "B.MP4").getAbsolutePath()), download(sd, phone, "GONE.MP4", "B.MP4"));
    }

    /** Queues the stand-in camera's loop files by name into phone; gives each one's local path as it finished. */
    private static List<String> download(File sd, File phone, String... names) throws Exception {
        YzCamera camera = new YzCamera();
        camera.start(sd);
        try {
            List<String> finished = new ArrayList<>();
            HttpDownloaderYH downloader = new HttpDownloaderYH((mediaType, lensType) -> phone, false);
            downloader.addListener(new DownloadCallback() {
                @Override
                public void onDownloadStateChanged(String url, int index) {
                }

                @Override
                public void onDownloadProgress(String url, int index, long current, long total, int percent) {
                }

                @Override
                public void onDownloadComplete(String url, String localPath, int index, boolean removed, Exception error, int pendingCount) {
                    finished.add(localPath);
                }
            });
            List<DownloadTask> tasks = new ArrayList<>();
            for (String name : names) {
                // The /sd/loop/ URL path maps onto the sd folder's loop directory; each task takes
                // its file name from names.
                tasks.add(new DownloadTask("http://" + camera.host() + "/sd/loop/" + name, name, 2, 0));
            }
            downloader.enqueueWorks(tasks);
            // At most 500 × 20 ms, about 10 s; completions are posted to the main looper, so each
            // round idles it.
            for (int i = 0; i < 500 && finished.size() < names.length; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return finished;
        } finally {
            camera.stop();
        }
    }
}
