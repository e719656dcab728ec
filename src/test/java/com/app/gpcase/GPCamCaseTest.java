package com.app.gpcase;

import static standin.camera.CameraCalls.names;
import static standin.camera.CameraCalls.write;

import standin.camera.CameraCalls;
import static standin.camera.CameraCalls.run;
import static standin.camera.CameraCalls.yes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.drameria.acase.CameraAction;
import com.drameria.acase.CaseWorkMode;
import com.drameria.acase.Chip;
import com.drameria.acase.bean.DeviceInfo;
import com.drameria.acase.bean.Media;
import com.drameria.acase.preferences.Preference;
import com.drameria.casemanager.CheckDeviceIpTask;
import com.renvofen.common.base.BaseApp;
import com.renvofen.common.net.wifi.WifiStatusObserver;
import com.renvofen.common.net.wifi.WifiTools;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.camera.CameraWifi;
import standin.camera.GPCamera;
import unnamed.ApiResult;
import unnamed.BaseCameraCase;
import unnamed.CameraHost;
import unnamed.CaseEvent;
import unnamed.ListPreference;

/**
 * The phone joins the GPCam camera's Wi-Fi (gateway 192.168.25.1, camera host pointed at the
 * stand-in): the probe picks the GPCam case, which reads the device info, lists the card, downloads
 * a file, deletes one, switches recording on and off, sees the camera's own recording, reads and
 * changes a setting. The SDK stand-in hands its replies to the main looper, which runs on its own
 * thread here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class GPCamCaseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BaseApp app;
    private final GPCamera camera = new GPCamera();
    private File sd;

    @Before
    public void setUp() throws Exception {
        app = (BaseApp) RuntimeEnvironment.getApplication();
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        sd = folder.newFolder("sd");
        camera.start(sd);
        write(new File(sd, "MOVI0001.avi"), 40_000, 1_706_702_400_000L);
        write(new File(sd, "MOVI0002.avi"), 50_000, 1_706_702_460_000L);
        write(new File(sd, "PICT0003.jpg"), 3_000, 1_706_702_440_000L);
        System.setProperty(CameraHost.PROPERTY, "127.0.0.1");
    }

    @After
    public void tearDown() {
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    public void appFindsTheGpCameraAndDoesItsJobs() throws Exception {
        CameraWifi.join(app, "192.168.25.1", "192.168.25.100");
        WifiStatusObserver.DeviceWifiConnection connection =
                WifiStatusObserver.Companion.getInstance().findDeviceWifiConnection();
        BaseCameraCase found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> CheckDeviceIpTask.INSTANCE.checkDeviceIp(connection, c));
        assertTrue(String.valueOf(found), found instanceof GPCamCase);
        assertEquals(Chip.GPCam, found.getChip());
        GPCamCase gp = (GPCamCase) found;

        ApiResult<DeviceInfo> info = run(gp::getDeviceInfo);
        assertTrue(info.isSuccess());
        assertFalse(info.getData().isRecording());

        List<Media> all = CameraCalls.<List<Media>>run(gp::fetchMediaList).getData();
        assertEquals(Set.of("MOVI0001.avi", "MOVI0002.avi", "PICT0003.jpg"), names(all));
        Media video = all.get(1);
        assertEquals("gpcam://file/1/MOVI0002.avi", video.getPath());
        assertEquals(49L * 1024, video.getSize());
        assertEquals(1, CameraCalls.<List<Media>>run((c) -> gp.fetchMediaRange(1, 0, 0, c)).getData().size());

        // Download: the camera sends the file in pieces; the phone's video collection gets its bytes.
        int[] progress = {0};
        String saved = (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                gp.downloadMediaFile(video.getPath(), new File(Environment.getExternalStorageDirectory(), "DCIM/Cam"), "MOVI0002.avi", 2, (p) -> {
                    progress[0] = p;
                    return Unit.INSTANCE;
                }, c));
        assertTrue(saved, saved.endsWith("/DCIM/Cam/MOVI0002.avi"));
        try (Cursor row = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, null, null, null)) {
            assertTrue(row.moveToFirst());
            try (InputStream in = app.getContentResolver().openInputStream(
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getLong(0)))) {
                assertEquals(50_000, in.readAllBytes().length);
            }
        }
        assertEquals(100, progress[0]);

        // Delete: the file leaves the card and the next listing.
        assertTrue(yes((c) -> gp.removeFile(all.get(0).getPath(), c)));
        assertFalse(new File(sd, "MOVI0001.avi").exists());
        assertEquals(Set.of("MOVI0002.avi", "PICT0003.jpg"), names(CameraCalls.<List<Media>>run(gp::fetchMediaList).getData()));

        // Recording on and off; stopping leaves a new video on the card.
        assertTrue(yes((c) -> gp.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true, c)));
        assertTrue(camera.isRecording());
        assertTrue(yes((c) -> gp.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false, c)));
        assertFalse(camera.isRecording());
        assertTrue(new File(sd, "MOVI0003.avi").exists());

        // The camera's own record button: the case's status polling tells its listeners.
        CountDownLatch started = new CountDownLatch(1);
        gp.addListener(event -> {
            if (event instanceof CaseEvent.Shutter
                    && ((CaseEvent.Shutter) event).getResult().action == CameraAction.ActionVideoStart) {
                started.countDown();
            }
        });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> gp.startCameraEvent(c));
        camera.pressRecord();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        camera.pressRecord();

        // The album (mode 2) opened and closed: the camera is back in video mode and records.
        assertTrue(yes((c) -> gp.changeWorkMode(CaseWorkMode.CASE_MODE_ALBUM_IN, c)));
        assertTrue(yes((c) -> gp.changeWorkMode(CaseWorkMode.CASE_MODE_ALBUM_OUT, c)));
        assertTrue(camera.isRecording());

        // A setting: the camera's menu comes as Menu.xml; audio (5) is on, turning it off reaches the camera.
        assertFalse(CameraCalls.<List<?>>run((c) -> gp.getPreferences(CaseWorkMode.CASE_MODE_VIDEO, app, c)).getData().isEmpty());
        Map<String, String> settings = CameraCalls.<Map<String, String>>run((c) -> gp.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData();
        assertEquals("1", settings.get("5"));
        assertTrue(yes((c) -> gp.updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, "5", "Off", c)));
        assertEquals("0", camera.value(5));
        assertEquals("0", CameraCalls.<Map<String, String>>run((c) -> gp.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData().get("5"));
        // The live screen's mic switch (setTorch) turns the camera's audio on and off again.
        assertTrue(yes((c) -> gp.setTorch(true, c)));
        assertEquals("1", camera.value(5));
        assertTrue(yes((c) -> gp.setTorch(false, c)));
        assertEquals("0", camera.value(5));
        // By name: the resolution row then shows the camera's choice.
        assertTrue(yes((c) -> gp.updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, "Resolution", "720P", c)));
        assertEquals("1", camera.value(0));
        Map<String, String> types = new java.util.HashMap<>();
        for (Object row : CameraCalls.<List<?>>run((c) -> gp.getPreferences(CaseWorkMode.CASE_MODE_VIDEO, app, c)).getData()) {
            if (((Preference) row).getKey().equals("0")) assertEquals("1", ((ListPreference) row).getValue());
            types.put(((Preference) row).getKey(), ((Preference) row).getUiType());
        }
        // The format (519) and reset (520) rows; the reset row's call returns the resolution to its default.
        assertEquals("UISDFormat", types.get("519"));
        assertEquals("UIReset", types.get("520"));
        assertTrue(yes(gp::stopRecording));
        assertEquals("0", camera.value(0));

        // The live screen's snapshot (the camera switches to photo mode first), then formatting empties the card.
        assertTrue(yes((c) -> gp.setWorkModeEnabled(CaseWorkMode.CASE_MODE_CAMERA, true, c)));
        assertTrue(new File(sd, "PICT0004.jpg").exists());
        assertTrue(yes((c) -> gp.formatStorage("", c)));
        assertEquals(0, sd.list().length);
        gp.release();
    }

    @Test
    public void statusRulesRefusalsTimeoutAndBadReplies() throws Exception {
        GPCamCase gp = new GPCamCase(CameraHost.of("192.168.25.1"), app);
        assertTrue(CameraCalls.<Boolean>run(gp::isRecording2).isSuccess());
        // Status byte 2: battery in the low 7 bits, bit 7 (RTSP) off, so the live view is HTTP.
        assertEquals(80, (int) CameraCalls.<Integer>run(gp::getBatteryLevel).getData());
        assertEquals("http://127.0.0.1:8080/?action=stream", gp.getFileUrl("").getData());
        // Refusals: the camera's error reply (one lens, no picture-in-picture), a path without a file id,
        // a file the card does not have, a setting the menu does not have.
        assertFalse(yes((c) -> gp.setCaptureMode(1, c)));
        assertFalse(yes((c) -> gp.removeFile("gpcam://file/x", c)));
        assertFalse(yes((c) -> gp.removeFile("gpcam://file/9/MOVI0009.avi", c)));
        assertFalse(yes((c) -> gp.renameFile("Brightness", "3", c)));
        // Firmware: the upload screen's call (UploadFwViewModel) gets the case's own answer.
        File fw = folder.newFile("GP_V1.1.bin");
        assertEquals("unsupported", ((kotlin.Pair<?, ?>) CameraCalls.raw((c) -> gp.uploadFile("GP_V1.0", fw, 1, 0, CameraCalls.NO_PROGRESS, c))).getSecond());
        assertTrue(new File(sd, "MOVI0001.avi").exists());
        gp.release();
        camera.stop();

        // A device on the port that answers every command with an ACK for setting 99: the reply
        // to "get setting 5" is dropped. One that never answers: the probe does not pick it.
        try (ServerSocket device = new ServerSocket()) {
            device.setReuseAddress(true);
            device.bind(new InetSocketAddress("127.0.0.1", GPCamera.COMMAND_PORT));
            boolean[] answer = {true};
            Thread t = new Thread(() -> {
                while (true) {
                    try (Socket s = device.accept()) {
                        DataInputStream in = new DataInputStream(s.getInputStream());
                        DataOutputStream out = new DataOutputStream(s.getOutputStream());
                        while (true) {
                            int index = in.readInt();
                            int mode = in.readUnsignedByte();
                            int cmd = in.readUnsignedByte();
                            in.readFully(new byte[in.readInt()]);
                            if (!answer[0]) continue;
                            out.writeInt(index);
                            out.write(new byte[]{2, (byte) mode, (byte) cmd});
                            out.writeInt(4);
                            out.write(new byte[]{99, 0, 0, 0});
                        }
                    } catch (Exception e) {
                        if (device.isClosed()) return;
                    }
                }
            });
            t.setDaemon(true);
            t.start();
            GPCamCase odd = new GPCamCase(CameraHost.of("192.168.25.1"), app);
            assertTrue(CameraCalls.<Boolean>run(odd::isRecording2).isSuccess());
            assertEquals(null, BuildersKt.<byte[]>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> odd.getProtocol().getParameter(5, c)));
            odd.release();
            answer[0] = false;
            GPCamCase mute = new GPCamCase(CameraHost.of("192.168.25.1"), app);
            assertFalse(CameraCalls.<Boolean>run(mute::isRecording2).isSuccess());
            mute.release();
        }
    }
}
