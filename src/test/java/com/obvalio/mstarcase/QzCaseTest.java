package com.obvalio.mstarcase;

import static standin.camera.CameraCalls.write;

import standin.camera.CameraCalls;
import static standin.camera.CameraCalls.run;
import static standin.camera.CameraCalls.yes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drameria.acase.CaseWorkMode;
import com.drameria.acase.Chip;
import com.drameria.acase.bean.DeviceInfo;
import com.drameria.acase.bean.Media;
import com.drameria.casemanager.CheckDeviceIpTask;
import com.renvofen.common.base.BaseApp;
import com.renvofen.common.net.wifi.WifiStatusObserver;
import com.renvofen.common.net.wifi.WifiTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.camera.QzCamera;
import unnamed.ApiResult;
import unnamed.BaseCameraCase;
import unnamed.CameraHost;
import unnamed.CaseManager;
import standin.camera.CameraWifi;
import unnamed.HttpProtocol;

/**
 * The phone joins the Qz (Allwinner V536) camera's Wi-Fi (gateway 192.168.10.1, camera host
 * pointed at the stand-in): the app picks the Qz case (from the gateway, or by probing), reads the
 * device info, lists the videos, downloads one, deletes one, switches recording off and on, reads
 * and changes a setting, and builds the settings screen's rows from the camera's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class QzCaseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BaseApp app;
    private final QzCamera camera = new QzCamera();
    private File sd;

    @Before
    public void setUp() throws Exception {
        app = (BaseApp) RuntimeEnvironment.getApplication();
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        sd = folder.newFolder("sd");
        camera.start(sd);
        write(new File(sd, "video/20240131_120000_F.mp4"), 3000, 1_706_702_400_000L);
        write(new File(sd, "video/20240131_120100_R.mp4"), 5000, 1_706_702_460_000L);
        write(new File(sd, "photo/20240131_120030_F.jpg"), 700, 1_706_702_430_000L);
        System.setProperty(CameraHost.PROPERTY, camera.host());
    }

    @After
    public void tearDown() {
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    public void appJoinsTheQzCameraAndDoesItsJobs() throws Exception {
        CameraWifi.join(app, "192.168.10.1", "192.168.10.5");
        assertTrue(CaseManager.INSTANCE.tryConnect(app, true));
        BaseCameraCase current = CaseManager.getCurrentCase();
        assertEquals(Chip.AllWinnerV536, current.getChip());
        QzCase qz = (QzCase) current;

        // Device info: the camera's name; joining starts recording (auto record).
        assertTrue(yes((c) -> qz.connect(app, c)));
        ApiResult<DeviceInfo> info = run(qz::getDeviceInfo);
        assertTrue(info.isSuccess());
        assertEquals("QZ-V536", info.getData().getName());
        // The info page's rows: Wi-Fi name, model, firmware.
        assertEquals(List.of("QZ-V536-CAM", "QZ-V536", "V536_QZ_V1.0.3"), List.of(info.getData().getWifiName(), info.getData().getMode(), info.getData().getVersion()));
        assertTrue(info.getData().isRecording());
        assertTrue(camera.isRecording());

        // Videos (album type 2), by path, newest first, on the camera's HTTP server.
        List<Media> videos = CameraCalls.<List<Media>>run((c) -> qz.fetchMediaRange(2, 0, 0, c)).getData();
        List<String> names = new ArrayList<>();
        for (Media media : videos) names.add(media.getFileName());
        assertEquals(List.of("20240131_120100_R.mp4", "20240131_120000_F.mp4"), names);
        Media newest = videos.get(0);
        assertEquals("http://" + camera.host() + "/mnt/extsd/video/20240131_120100_R.mp4", newest.getPath());
        assertEquals(5000L, newest.getSize());
        assertEquals(2, newest.getLensType());
        assertEquals(1_706_702_460_000L, newest.getDate());

        // Download: the bytes as they are on the card.
        try (Response response = new HttpProtocol().getSync(newest.getPath())) {
            assertTrue(response.isSuccessful());
            assertEquals(5000, response.body().bytes().length);
        }

        // Delete: the card's file goes, and the next listing no longer has it.
        assertTrue(yes((c) -> qz.removeFile(newest.getPath(), c)));
        assertFalse(new File(sd, "video/20240131_120100_R.mp4").exists());
        assertEquals(1, CameraCalls.<List<Media>>run((c) -> qz.fetchMediaRange(2, 0, 0, c)).getData().size());

        // Recording off (the camera writes its clip), then on again.
        assertTrue(yes((c) -> qz.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false, c)));
        assertFalse(camera.isRecording());
        assertFalse(yes(qz::isRecording));
        assertEquals(2, CameraCalls.<List<Media>>run((c) -> qz.fetchMediaRange(2, 0, 0, c)).getData().size());
        assertTrue(yes((c) -> qz.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true, c)));
        assertTrue(camera.isRecording());
        assertTrue(yes(qz::isRecording));

        // A setting: the microphone (909) is on; turning it off reaches the camera and reads back.
        Map<String, String> settings = CameraCalls.<Map<String, String>>run((c) -> qz.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData();
        assertEquals("1", settings.get("909"));
        assertTrue(yes((c) -> qz.updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, "909", "0", c)));
        assertEquals("0", camera.value("909"));
        assertEquals("0", CameraCalls.<Map<String, String>>run((c) -> qz.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData().get("909"));
        // The live screen's mic switch (setTorch) and snapshot reach the camera.
        assertTrue(yes((c) -> qz.setTorch(true, c)));
        assertEquals("1", camera.value("909"));
        assertTrue(yes((c) -> qz.setTorch(false, c)));
        assertEquals("0", camera.value("909"));
        assertTrue(yes((c) -> qz.setWorkModeEnabled(CaseWorkMode.CASE_MODE_CAMERA, true, c)));
        assertEquals(2, new File(sd, "photo").list().length);

        // The settings screen's rows: the camera's menu (less the lens entry) and the fixed rows.
        List<com.drameria.acase.preferences.Preference> rows =
                CameraCalls.<List<com.drameria.acase.preferences.Preference>>run((c) -> qz.getPreferences(CaseWorkMode.CASE_MODE_VIDEO, app, c)).getData();
        List<String> shown = new ArrayList<>();
        String firmware = null;
        for (com.drameria.acase.preferences.Preference row : rows) {
            shown.add(row.getUiType() + ":" + row.getKey() + ":" + row.getTitle());
            if (row.getKey().equals("fw_version")) firmware = row.getSummary();
        }
        assertEquals(List.of("UIHeader::Camera", "UIList:909:Audio", "UIList:2002:Video Resolution",
                "UIList:2003:Loop Recording", "UIList:2005:G-Sensor", "UIHeader::System", "UIWifiSet:wifi:Wi-Fi",
                "UISDFormat:sd_format:Format SD card", "UIReset:reset:Factory reset", "UIText:fw_version:Firmware version"), shown);
        assertEquals("V536_QZ_V1.0.3", firmware);
        // The Wi-Fi row asks the name and password and sends them together (3003, 3004, then 3032).
        unnamed.WifiSetPreference wifi = (unnamed.WifiSetPreference) rows.get(6);
        wifi.setWifi("QZ-HOME", "87654321");
        assertTrue(yes((c) -> qz.setFileLocked(wifi.getAddress(), wifi.getProtocol(), c)));
        assertEquals("QZ-HOME", CameraCalls.<Map<String, String>>run((c) -> qz.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData().get("ssid"));
        // Firmware: the upload screen's call (UploadFwViewModel) gets the case's own answer.
        File fw = folder.newFile("V536_QZ_V1.1.bin");
        assertEquals("Firmware update is not supported", ((kotlin.Pair<?, ?>) CameraCalls.raw((c) -> qz.uploadFile("V536_QZ_V1.0.3", fw, 1, 0, CameraCalls.NO_PROGRESS, c))).getSecond());
    }

    @Test
    public void probeFindsTheQzCamera() throws Exception {
        CameraWifi.join(app, "192.168.10.1", "192.168.10.5");
        WifiStatusObserver.DeviceWifiConnection connection =
                WifiStatusObserver.Companion.getInstance().findDeviceWifiConnection();
        BaseCameraCase found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> CheckDeviceIpTask.INSTANCE.checkDeviceIp(connection, c));
        assertTrue(found instanceof QzCase);
        found.release();
    }
}
