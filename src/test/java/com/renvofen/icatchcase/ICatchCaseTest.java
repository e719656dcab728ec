package com.renvofen.icatchcase;

import static standin.camera.CameraCalls.names;
import static standin.camera.CameraCalls.write;

import standin.camera.CameraCalls;
import static standin.camera.CameraCalls.run;
import static standin.camera.CameraCalls.yes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drameria.acase.CameraAction;
import com.example.icatchplayerlibrary.VideoPbActivity;
import com.drameria.acase.CaseWorkMode;
import com.drameria.acase.Chip;
import com.drameria.acase.bean.DeviceInfo;
import com.drameria.acase.bean.Media;
import com.drameria.acase.preferences.Preference;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.drameria.casemanager.CheckDeviceIpTask;
import com.garnemex.icatch.IcatchThumbnailLoader;
import com.garnemex.icatch.IcatchThumbnailLoaderKt;
import com.renvofen.common.base.BaseApp;
import com.renvofen.common.net.wifi.WifiStatusObserver;
import com.renvofen.common.net.wifi.WifiTools;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.robolectric.Robolectric;
import standin.camera.CameraWifi;
import standin.camera.ICatchCamera;
import unnamed.ApiResult;
import unnamed.BaseCameraCase;
import unnamed.CameraHost;
import unnamed.CaseEvent;
import unnamed.CaseManager;
import unnamed.DownloadManager4;
import unnamed.ListPreference;
import unnamed.SwitchPreference;
import unnamed.ThumbnailRequest;

/**
 * The phone joins the ICatch camera's Wi-Fi (gateway 192.168.1.1, camera host pointed at the stand-in): the
 * app picks the ICatch case, reads the device info through the SDK, lists the card, downloads a video
 * (DownloadManager4), deletes one, switches recording on and off (the camera's event comes back), reads and
 * changes a setting through the settings screen's rows (ICatchPreferenceBuilder).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ICatchCaseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BaseApp app;
    private final ICatchCamera camera = new ICatchCamera();
    private File sd;

    @Before
    public void setUp() throws Exception {
        app = (BaseApp) RuntimeEnvironment.getApplication();
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        sd = folder.newFolder("sd");
        camera.start(sd);
        write(new File(sd, "MOVIE/20240131_120000.MP4"), 3000, 1_706_702_400_000L);
        write(new File(sd, "MOVIE/20240131_120100.MP4"), 5000, 1_706_702_460_000L);
        write(new File(sd, "EMR/20240131_120030.MP4"), 4000, 1_706_702_430_000L);
        write(new File(sd, "PHOTO/20240131_120040.JPG"), 700, 1_706_702_440_000L);
        System.setProperty(CameraHost.PROPERTY, camera.host());
    }

    @After
    public void tearDown() {
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    public void appJoinsTheICatchCameraAndDoesItsJobs() throws Exception {
        CameraWifi.join(app, "192.168.1.1", "192.168.1.100");
        assertTrue(CaseManager.INSTANCE.tryConnect(app, true));
        BaseCameraCase current = CaseManager.getCurrentCase();
        assertEquals(Chip.ICatch, current.getChip());
        ICatchCase ic = (ICatchCase) current;

        assertTrue(yes((c) -> ic.connect(app, c)));
        ApiResult<DeviceInfo> info = run(ic::getDeviceInfo);
        assertTrue(info.isSuccess());
        assertEquals("ICT_V1.0.3", info.getData().getVersion());
        assertEquals("ICATCH-CAM", info.getData().getWifiName());
        assertEquals("1234567890", info.getData().getWifiPsw());
        assertTrue(info.getData().getHasSdCard());
        // connect set the camera's clock.
        assertFalse("20240131T120000".equals(camera.value(20497)));

        // Loop videos (album type 2), newest first; the whole card has four files.
        List<Media> loop = CameraCalls.<List<Media>>run((c) -> ic.fetchMediaRange(2, 0, 0, c)).getData();
        assertEquals(List.of("20240131_120100.MP4", "20240131_120000.MP4"), List.of(loop.get(0).getFileName(), loop.get(1).getFileName()));
        Media newest = loop.get(0);
        assertEquals("/MOVIE/20240131_120100.MP4", newest.getPath());
        assertEquals(5000L, newest.getSize());
        assertEquals(4, CameraCalls.<List<Media>>run(ic::fetchMediaList).getData().size());

        // The album opens the newest video in the ICatch player: its view streams the file from the camera.
        VideoPbActivity player = Robolectric.buildActivity(VideoPbActivity.class,
                new Intent(app, VideoPbActivity.class).putExtra("path", newest.getPath())).setup().get();
        player.getVideoView().surfaceCreated(player.getVideoView().getHolder()); // Robolectric never makes the surface
        assertTrue(player.isPlaying());
        assertEquals("20240131_120100.MP4", camera.lastSent());
        // Leaving the screen and coming back (its surface goes, then comes again) plays the file again.
        player.getVideoView().surfaceDestroyed(player.getVideoView().getHolder());
        assertFalse(player.isPlaying());
        player.getVideoView().surfaceCreated(player.getVideoView().getHolder());
        assertTrue(player.isPlaying());
        assertEquals("20240131_120100.MP4", ic.videoPlayback().getPlayingFile().getFileName());
        player.getVideoView().stopVideoStream();
        assertFalse(player.isPlaying());

        // The photo's thumbnail, as the album's Glide loader fetches it (the SDK's thumbnail call).
        Media photo = CameraCalls.<List<Media>>run((c) -> ic.fetchMediaRange(1, 0, 0, c)).getData().get(0);
        ThumbnailRequest request = new ThumbnailRequest(IcatchThumbnailLoaderKt.parseIcatchFileId(photo.getThumbUrl()), photo.getFileName(), false);
        int[] thumbBytes = {-1};
        CountDownLatch thumbDone = new CountDownLatch(1);
        new IcatchThumbnailLoader.IcathDataFetcher(request, false).loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            public void onDataReady(InputStream data) {
                try {
                    thumbBytes[0] = data.readAllBytes().length;
                } catch (java.io.IOException ignored) {
                }
                thumbDone.countDown();
            }

            public void onLoadFailed(Exception e) {
                thumbDone.countDown();
            }
        });
        assertTrue(thumbDone.await(5, TimeUnit.SECONDS));
        assertEquals(700, thumbBytes[0]);

        // Download through the ICatch downloader: the file's bytes arrive as they are on the card.
        File phone = folder.newFolder("phone");
        DownloadManager4 downloads = new DownloadManager4((w, h) -> phone, ic);
        CountDownLatch done = new CountDownLatch(1);
        String[] saved = new String[1];
        downloads.setListener(new DownloadManager4.DownloadListener() {
            public void onComplete(String url, String filePath, long progress, long size) {
                saved[0] = filePath;
                done.countDown();
            }

            public void onFailed(String url, long size) {
                done.countDown();
            }

            public void onStart(String url, long size) {
            }

            public void onProgress(String url, long size, long progress) {
            }
        });
        assertTrue(downloads.startDownload(newest.getPath(), newest.getFileName(), 0, 0));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertArrayEquals(Files.readAllBytes(new File(sd, "MOVIE/20240131_120100.MP4").toPath()), Files.readAllBytes(new File(saved[0]).toPath()));

        // Delete: the camera's file goes, and the next listing no longer has it.
        assertTrue(yes((c) -> ic.removeFile(newest.getPath(), c)));
        assertFalse(new File(sd, "MOVIE/20240131_120100.MP4").exists());
        assertEquals(Set.of("20240131_120000.MP4"), names(CameraCalls.<List<Media>>run((c) -> ic.fetchMediaRange(2, 0, 0, c)).getData()));

        // Recording off, then on; stopping brings the camera's own event back to the case's listeners.
        CountDownLatch stopEvent = new CountDownLatch(1);
        ic.addListener(event -> {
            if (event instanceof CaseEvent.Shutter && ((CaseEvent.Shutter) event).getResult().isSocketMsg()
                    && ((CaseEvent.Shutter) event).getResult().action == CameraAction.ActionVideoStop) {
                stopEvent.countDown();
            }
        });
        assertTrue(yes(ic::isRecording2));
        assertTrue(yes((c) -> ic.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false, c)));
        assertFalse(camera.isRecording());
        assertTrue(stopEvent.await(5, TimeUnit.SECONDS));
        assertFalse(yes(ic::isRecording2));
        assertTrue(yes((c) -> ic.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true, c)));
        assertTrue(camera.isRecording());

        // A setting, as the settings screen shows and writes it: audio recording (property 55217) is on.
        List<Preference> rows = CameraCalls.<List<Preference>>run((c) -> ic.getPreferences(CaseWorkMode.CASE_MODE_VIDEO, app, c)).getData();
        assertTrue(((SwitchPreference) row(rows, "audio_rec")).isChecked());
        assertEquals("3", ((ListPreference) row(rows, "video_file_length")).getValue());
        assertEquals("ICT_V1.0.3", row(rows, "fw_version").getSummary());
        assertTrue(yes((c) -> ic.renameFile("audio_rec", "0", c)));
        assertEquals("0", camera.value(55217));
        // A value the camera does not allow is refused.
        assertFalse(yes((c) -> ic.renameFile("audio_rec", "7", c)));
        assertEquals("0", camera.value(55217));
        ic.release();
    }

    @Test
    public void probeFindsTheICatchCamera() throws Exception {
        CameraWifi.join(app, "192.168.1.1", "192.168.1.100");
        WifiStatusObserver.DeviceWifiConnection connection =
                WifiStatusObserver.Companion.getInstance().findDeviceWifiConnection();
        BaseCameraCase found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> CheckDeviceIpTask.INSTANCE.checkDeviceIp(connection, c));
        assertTrue(String.valueOf(found), found instanceof ICatchCase);
        found.release();
    }

    @Test
    public void cameraGoneOrFileUnknown() throws Exception {
        ICatchCase ic = new ICatchCase(CameraHost.of(ICatchCase.DEFAULT_IP));
        // A path the card does not hold: no delete, no download, no file.
        assertFalse(yes((c) -> ic.removeFile("/MOVIE/none.MP4", c)));
        assertFalse(ic.downloadFile("/MOVIE/none.MP4", new File(folder.getRoot(), "x").getPath()));
        // Through the download queue too: the unknown file counts as done, so its progress polling ends.
        DownloadManager4 queue = new DownloadManager4((w, h) -> folder.getRoot(), ic);
        assertTrue(queue.startDownload("/MOVIE/none.MP4", "none", 0, 0));
        for (long end = System.currentTimeMillis() + 5000; queue.pendingCount > 0 && System.currentTimeMillis() < end; ) Thread.sleep(20);
        assertEquals(0, queue.pendingCount);
        assertNull(ic.getThumbnailData(99, "none"));
        // Shutter: a photo on the card, listed with the photos.
        assertTrue(yes((c) -> ic.setWorkModeEnabled(CaseWorkMode.CASE_MODE_CAMERA, true, c)));
        assertEquals(2, CameraCalls.<List<Media>>run((c) -> ic.fetchMediaRange(1, 0, 0, c)).getData().size());
        // Camera gone: every request fails instead of hanging or throwing.
        camera.stop();
        ic.release();
        assertFalse(run(ic::getDeviceInfo).isSuccess());
        assertFalse(run(ic::isRecording2).isSuccess());
        assertFalse(run(ic::fetchMediaList).isSuccess());
        assertFalse(yes((c) -> ic.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true, c)));
    }

    private static Preference row(List<Preference> rows, String key) {
        for (Preference p : rows) if (key.equals(p.getKey())) return p;
        throw new AssertionError("no row " + key + " in " + rows);
    }
}
