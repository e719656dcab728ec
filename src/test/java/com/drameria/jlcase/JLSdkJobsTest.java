/*
 * Runs two JL SDK jobs against the JLCamera that each test starts. One is a firmware upload driven
 * through UploadFwViewModel; the other pushes frames with StreamingPush over UDP and then TCP.
 * setUp starts the camera on a temporary sd folder and publishes its host through the CameraHost
 * property. tearDown resets the current case, clears the property and stops the camera. Both tests
 * poll with bounded waits because the results arrive on other threads or through the main looper.
 */
package com.drameria.jlcase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jieli.lib.dv.control.projection.StreamingPush;
import com.renvofen.common.base.BaseApp;
import com.renvofen.common.net.wifi.WifiTools;
import com.renvofen.dashcamplayer.viewmodel.UploadFwViewModel;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.camera.CameraWifi;
import standin.camera.JLCamera;
import unnamed.CameraHost;
import unnamed.CaseManager;

/** The JL SDK's jobs on the stand-in camera: the firmware upload (SingleBackupUpgrade) and the screen projection push (StreamingPush). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class JLSdkJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh camera.
     */
    private final JLCamera camera = new JLCamera();

    @Before
    public void setUp() throws Exception {
        camera.start(folder.newFolder("sd"));
        System.setProperty(CameraHost.PROPERTY, camera.host());
    }

    @After
    public void tearDown() {
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    public void firmwareReachesTheCamera() throws Exception {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        WifiTools.Companion.getInstance().init(app);
        CameraWifi.join(app, "192.168.8.1", "192.168.8.100");
        CaseManager.INSTANCE.setCurrentCase(new JLCase(CameraHost.of("192.168.8.1"), app));
        byte[] bin = new byte[100_000];
        // Seed 7 makes the 100000 bytes the same on every run, so the byte-for-byte comparison
        // with camera.firmware() is repeatable.
        new Random(7).nextBytes(bin);
        File fw = folder.newFile("JL_DV_V2.2.0.bin");
        Files.write(fw.toPath(), bin);

        List<Boolean> results = new CopyOnWriteArrayList<>();
        // Index 0 holds the last progress and index 1 the total from onUploadFinished; an array
        // lets the anonymous listener write them.
        long[] finished = {0, 0};
        UploadFwViewModel viewModel = new UploadFwViewModel();
        viewModel.setEventListener(new UploadFwViewModel.FwEventListener() {
            public void onResult(int result) { }
            public void onUploadProgress(long progress, long total, boolean done) { }
            public void onDownloadProgress(long current, long total, int percent) { }
            public void onFilesDownloaded(List<Pair<String, String>> files) { }
            public void onUploadFinished(long progress, long total, boolean done) {
                finished[0] = progress;
                finished[1] = total;
            }
            public void onUploadResult(boolean success) {
                results.add(success);
            }
        });
        viewModel.updateFW(List.of(fw.getPath()), "JL_DV_V2.1.0");
        // Up to 200 rounds of advancing the main looper by 100 ms and sleeping 20 ms, stopping
        // once a result arrives; under Robolectric, work posted to the main looper runs only when
        // it is idled.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Exactly one result, and it is true; progress and total both equal 100000, the whole
        // file.
        assertEquals(List.of(true), results);
        assertArrayEquals(bin, camera.firmware());
        assertEquals(bin.length, finished[0]);
        assertEquals(bin.length, finished[1]);
    }

    @Test
    public void projectionFramesReachTheCamera() throws Exception {
        byte[] frame = "frame-1".getBytes();
        // UDP unless TCP is asked for; an empty destination is refused before the engine connects.
        for (StreamingPush push : List.of(new StreamingPush(), new StreamingPush(StreamingPush.Protocol.TCP))) {
            // An empty host throws NullPointerException on both protocols, before create is
            // called.
            assertThrows(NullPointerException.class, () -> push.connect("", 2000));
            push.create("wlan0");
            push.connect("127.0.0.1", 2000);
            assertTrue(push.sendBytes(1, frame));
        }
        // Waits up to 100 × 20 ms for the camera to record both frames, one per protocol, in push
        // order.
        for (int i = 0; i < 100 && camera.projected().size() < 2; i++) Thread.sleep(20);
        assertEquals(2, camera.projected().size());
        assertArrayEquals(frame, camera.projected().get(0));
        assertArrayEquals(frame, camera.projected().get(1));
    }
}
