/*
 * Runs the Yz case against a local camera server that serves a temporary folder as its card. After
 * the phone joins the camera's Wi-Fi, CaseManager picks the case. One test then walks through
 * device info, the loop listing, download, delete, recording with its socket event, a setting and
 * the settings menu, checking each through the case and on the server's side. The other test
 * reaches the same case through CheckDeviceIpTask's probe alone. setUp fills the card and points
 * CameraHost at the server. tearDown undoes both and resets CaseManager.
 */
package com.app.yzcase;

import static standin.camera.CameraCalls.write;

import standin.camera.CameraCalls;
import static standin.camera.CameraCalls.run;
import static standin.camera.CameraCalls.yes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import standin.camera.YzCamera;
import unnamed.ApiResult;
import unnamed.BaseCameraCase;
import unnamed.CameraHost;
import unnamed.CaseEvent;
import unnamed.CaseManager;
import standin.camera.CameraWifi;
import unnamed.HttpProtocol;
import unnamed.ListPreference;

/**
 * The phone joins the Yz camera's Wi-Fi (gateway 192.168.169.1, camera host pointed at the
 * stand-in): the app picks the Yz case (from the gateway, or by probing), reads the device info, lists the loop videos, downloads
 * one, deletes one, switches recording on and off, reads and changes a setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class YzCaseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BaseApp app;
    private final YzCamera camera = new YzCamera();
    private File sd;

    @Before
    public void setUp() throws Exception {
        app = (BaseApp) RuntimeEnvironment.getApplication();
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        sd = folder.newFolder("sd");
        camera.start(sd);
        File loop = new File(sd, "loop");
        // Two loop videos of 3000 and 5000 bytes and one picture in the event folder, which the
        // loop listing (type 2) leaves out.
        write(new File(loop, "20240131_120000_F.mp4"), 3000, 1_706_702_400_000L);
        write(new File(loop, "20240131_120100_F.mp4"), 5000, 1_706_702_460_000L);
        write(new File(new File(sd, "event"), "IMG_20240131_120030_F.jpg"), 700, 1_706_702_430_000L);
        // Points CameraHost at the local server, so the case's HTTP and socket calls reach it;
        // tearDown clears the property.
        System.setProperty(CameraHost.PROPERTY, camera.host());
    }

    @After
    public void tearDown() {
        // Clears the case CaseManager picked, so the next test starts with none.
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    public void appJoinsTheYzCameraAndDoesItsJobs() throws Exception {
        CameraWifi.join(app, "192.168.169.1", "192.168.169.5");
        // tryConnect picks the case for the joined network and keeps it as the current case; true
        // means a case was picked.
        assertTrue(CaseManager.INSTANCE.tryConnect(app, true));
        BaseCameraCase current = CaseManager.getCurrentCase();
        assertEquals(Chip.Yz, current.getChip());
        YzCase yz = (YzCase) current;

        assertTrue(yes((c) -> yz.connect(app, c)));
        ApiResult<DeviceInfo> info = run(yz::getDeviceInfo);
        assertTrue(info.isSuccess());
        assertEquals("YZ_DC_V1.2.0", info.getData().getVersion());
        assertEquals("YZ8339_DC2", info.getData().getMode());
        assertEquals("YZ-CAM-5G", info.getData().getWifiName());
        assertTrue(info.getData().getHasSdCard());

        // Loop videos (album type 2), newest first, addressed on the camera's own HTTP server.
        List<Media> loop = CameraCalls.<List<Media>>run((c) -> yz.fetchMediaRange(2, 0, 0, c)).getData();
        List<String> names = new ArrayList<>();
        for (Media media : loop) names.add(media.getFileName());
        // Newest first: the file named 120100 comes before 120000.
        assertEquals(List.of("20240131_120100_F.mp4", "20240131_120000_F.mp4"), names);
        Media newest = loop.get(0);
        // Paths are plain HTTP URLs on the camera host, so the plain HTTP client below can
        // download them.
        assertEquals("http://" + camera.host() + "/sd/loop/20240131_120100_F.mp4", newest.getPath());
        // The 5000-byte file is listed as 5 × 1024 = 5120 bytes, while the download below still
        // returns all 5000 bytes.
        assertEquals(5 * 1024L, newest.getSize());

        // Download: the file's bytes come back as they are on the card.
        try (Response response = new HttpProtocol().getSync(newest.getPath())) {
            assertTrue(response.isSuccessful());
            assertEquals(5000, response.body().bytes().length);
        }

        // Delete: the camera's file goes, and the next listing no longer has it.
        assertTrue(yes((c) -> yz.removeFile(newest.getPath(), c)));
        // The delete is checked on the card folder itself, then through a fresh listing that now
        // has one video.
        assertFalse(new File(sd, "loop/20240131_120100_F.mp4").exists());
        assertEquals(1, CameraCalls.<List<Media>>run((c) -> yz.fetchMediaRange(2, 0, 0, c)).getData().size());

        // Recording on, then off; the camera's own "rec" event (TCP 5000) reaches the case's listeners.
        java.util.concurrent.CountDownLatch recEvent = new java.util.concurrent.CountDownLatch(1);
        // Counts only Shutter events that came as a socket message and announce a video start, so
        // other events with the same action do not count.
        yz.addListener(event -> {
            if (event instanceof CaseEvent.Shutter && ((CaseEvent.Shutter) event).getResult().isSocketMsg()
                    && ((CaseEvent.Shutter) event).getResult().action == CameraAction.ActionVideoStart) {
                recEvent.countDown();
            }
        });
        assertTrue(yes((c) -> yz.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true, c)));
        assertTrue(camera.isRecording());
        // The socket event may arrive after the start command returns, so the test waits up to
        // five seconds for it.
        assertTrue(recEvent.await(5, java.util.concurrent.TimeUnit.SECONDS));
        // isRecording2 reads the camera's state and agrees with the server after each switch.
        assertTrue(yes(yz::isRecording2));
        assertTrue(yes((c) -> yz.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false, c)));
        assertFalse(camera.isRecording());
        assertFalse(yes(yz::isRecording2));
        // Nothing recording: the lock is refused (the live screen says the operation failed).
        assertFalse(CameraCalls.<Boolean>run((c) -> yz.setFileLocked("", c)).isSuccess());

        // A setting: the microphone is on (1); turning it off reaches the camera.
        Map<String, String> settings = CameraCalls.<Map<String, String>>run((c) -> yz.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData();
        assertEquals("1", settings.get("mic"));
        assertTrue(yes((c) -> yz.updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, "mic", "0", c)));
        assertEquals("0", camera.value("mic"));
        assertEquals("0", CameraCalls.<Map<String, String>>run((c) -> yz.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData().get("mic"));

        // The settings screen's menu (YzPreferenceBuilder over the camera's menu and values); a picked option reaches the camera.
        List<String> shown = new ArrayList<>();
        Map<String, Preference> rows = new java.util.HashMap<>();
        for (Preference row : CameraCalls.<List<Preference>>run((c) -> yz.getPreferences(CaseWorkMode.CASE_MODE_VIDEO, app, c)).getData()) {
            shown.add(row.getUiType() + ":" + row.getKey() + "=" + row.getSummary());
            rows.put(row.getKey(), row);
        }
        // Each row is written as uiType:key=summary. The header rows have an empty key and
        // summary, switches have no summary, and list rows show the camera's current choice.
        assertEquals(List.of("UIHeader:=", "UIList:rec_resolution=F:1920X1080 R:1920X1080", "UIList:rec_split_duration=1MIN",
                "UISwitch:mic=", "UIList:speed_unit=KM/H", "UIList:gsr_sensitivity=MID", "UISwitch:park_monitor=",
                "UIWifiName:wifissid=YZ-CAM-5G", "UIWifiPsw:wifipwd=12345678", "UIHeader:=",
                "UISDFormat:sd_format=Formatting erases all files on the SD card",
                "UIReset:reset=All camera settings return to their factory values", "UIText:fw_version=YZ_DC_V1.2.0"), shown);
        ListPreference split = (ListPreference) rows.get("rec_split_duration");
        // Picking the third option and then sending the row's key and summary through renameFile
        // leaves the camera holding 2 for this setting.
        split.setValue(split.getOptions()[2].getValue());
        assertTrue(yes((c) -> yz.renameFile(split.getKey(), split.getDefaultSummary(), c)));
        assertEquals("2", camera.value("rec_split_duration"));
    }

    @Test
    public void probeFindsTheYzCamera() throws Exception {
        CameraWifi.join(app, "192.168.169.1", "192.168.169.5");
        WifiStatusObserver.DeviceWifiConnection connection =
                WifiStatusObserver.Companion.getInstance().findDeviceWifiConnection();
        BaseCameraCase found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> CheckDeviceIpTask.INSTANCE.checkDeviceIp(connection, c));
        // The probe alone, without CaseManager, also gives a YzCase; it is released because
        // nothing else holds it.
        assertTrue(found instanceof YzCase);
        found.release();
    }
}
