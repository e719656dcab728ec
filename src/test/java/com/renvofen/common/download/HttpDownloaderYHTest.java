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
        Files.write(new File(sd, "loop/A.MP4").toPath(), first);
        Files.write(new File(sd, "loop/B.MP4").toPath(), new byte[]{1, 2, 3});
        YzCamera camera = new YzCamera();
        camera.start(sd);
        try {
            File phone = folder.newFolder("phone");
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
            String base = "http://" + camera.host() + "/sd/loop/";
            downloader.enqueueWorks(Arrays.asList(new DownloadTask(base + "A.MP4", "A.MP4", 2, 0), new DownloadTask(base + "B.MP4", "B.MP4", 2, 0)));
            for (int i = 0; i < 500 && finished.size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(Arrays.asList(new File(phone, "A.MP4").getAbsolutePath(), new File(phone, "B.MP4").getAbsolutePath()), finished);
            assertArrayEquals(first, Files.readAllBytes(new File(phone, "A.MP4").toPath()));
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(phone, "B.MP4").toPath()));
        } finally {
            camera.stop();
        }
    }
}
