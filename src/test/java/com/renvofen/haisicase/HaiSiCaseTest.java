/*
 * Tests the HiSi camera case against a local HaiSiCamera that serves a temporary sd folder. Before
 * each test, setUp prepares the Wi-Fi helpers, starts the camera, writes two loop videos, one
 * event video and one photo, and points CameraHost at it. After each test, tearDown resets the
 * case, clears the property and stops the camera. The main test joins a simulated Wi-Fi, lets
 * CaseManager pick the case and drives it through the CameraCalls helpers, checking each result on
 * disk, in the camera's settings or in returned data. The other tests cover probing, refused
 * commands and a listing longer than one page.
 */
package com.renvofen.haisicase;

import static standin.camera.CameraCalls.names;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

import standin.camera.HaiSiCamera;
import unnamed.ApiResult;
import unnamed.BaseCameraCase;
import unnamed.CameraHost;
import unnamed.CaseEvent;
import unnamed.CaseManager;
import standin.camera.CameraWifi;
import unnamed.HttpProtocol;
import unnamed.ListPreference;
import unnamed.WifiSetPreference;

/**
 * The phone joins the HiSi camera's Wi-Fi (gateway 192.168.0.1, camera host pointed at the stand-in):
 * the app picks the HiSi case, reads the device info, lists the loop videos, downloads one, deletes
 * one, switches recording off and on, reads and changes a setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class HaiSiCaseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BaseApp app;
    /**
     * A new camera is made for each test instance. sd is assigned in setUp.
     */
    private final HaiSiCamera camera = new HaiSiCamera();
    private File sd;

    @Before
    public void setUp() throws Exception {
        app = (BaseApp) RuntimeEnvironment.getApplication();
        // The Wi-Fi helpers are set up with the app before any test joins a network.
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        sd = folder.newFolder("sd");
        camera.start(sd);
        // The second argument is the byte count: the 5000-byte file below downloads as 5000 bytes.
        write(new File(sd, "loop/REC20240131-120000_A.MP4"), 3000, 0);
        write(new File(sd, "loop/REC20240131-120100_A.MP4"), 5000, 0);
        write(new File(sd, "event/REC20240131-120030_A.MP4"), 4000, 0);
        write(new File(sd, "photo/IMG20240131-120040_A.JPG"), 700, 0);
        // Points the camera host at the local server. tearDown clears it.
        System.setProperty(CameraHost.PROPERTY, camera.host());
    }

    @After
    public void tearDown() {
        // Resets the global case so the next test does not start with this one's case.
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    public void appJoinsTheHaiSiCameraAndDoesItsJobs() throws Exception {
        CameraWifi.join(app, "192.168.0.1", "192.168.0.100");
        // tryConnect must succeed and leave a HiSi case as the current case.
        assertTrue(CaseManager.INSTANCE.tryConnect(app, true));
        BaseCameraCase current = CaseManager.getCurrentCase();
        assertEquals(Chip.HiSi, current.getChip());
        HaiSiCase hs = (HaiSiCase) current;

        assertTrue(yes((c) -> hs.connect(app, c)));
        // Polls up to 50 times at 100 ms for the event connection, then requires exactly one
        // client.
        for (int i = 0; i < 50 && camera.eventClients() == 0; i++) Thread.sleep(100);
        assertEquals(1, camera.eventClients());
        ApiResult<DeviceInfo> info = run(hs::getDeviceInfo);
        assertTrue(info.isSuccess());
        assertEquals("HS_DC01_V1.0.3", info.getData().getVersion());
        assertEquals("HS-CAM", info.getData().getWifiName());
        assertTrue(info.getData().getHasSdCard());

        List<Media> loop = CameraCalls.<List<Media>>run((c) -> hs.fetchMediaRange(2, 0, 0, c)).getData();
        assertEquals(Set.of("REC20240131-120000_A.MP4", "REC20240131-120100_A.MP4"), names(loop));
        // Index 0 holds the 120100 file, the later time in the names, so the list runs newest
        // first.
        Media newest = loop.get(0);
        assertEquals("http://" + camera.host() + "/loop/REC20240131-120100_A.MP4", newest.getPath());
        // dated by the time in its name, so the album's date filter can pick its day
        assertEquals(new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse("20240131120100").getTime(), newest.getDate());

        // try-with-resources closes the response. The body length equals the 5000 bytes written in
        // setUp.
        try (Response response = new HttpProtocol().getSync(newest.getPath())) {
            assertTrue(response.isSuccessful());
            assertEquals(5000, response.body().bytes().length);
        }

        String path = newest.getPath();
        // After the delete, the file is gone from the card and from a fresh listing.
        assertTrue(yes((c) -> hs.removeFile(path, c)));
        assertFalse(new File(sd, "loop/REC20240131-120100_A.MP4").exists());
        assertEquals(Set.of("REC20240131-120000_A.MP4"), names(CameraCalls.<List<Media>>run((c) -> hs.fetchMediaRange(2, 0, 0, c)).getData()));

        assertTrue(yes((c) -> hs.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false, c)));
        assertFalse(camera.isRecording());
        // The camera's own state and isRecording2 both report that recording is off.
        assertFalse(yes(hs::isRecording2));
        // Recording on again; the camera's own event (TCP 58699) reaches the case's listeners.
        CountDownLatch recEvent = new CountDownLatch(1);
        // The listener is added before recording is turned on, so the start event cannot arrive
        // before it. Only a socket-originated Shutter with ActionVideoStart counts.
        hs.addListener(event -> {
            if (event instanceof CaseEvent.Shutter && ((CaseEvent.Shutter) event).getResult().isSocketMsg()
                    && ((CaseEvent.Shutter) event).getResult().action == CameraAction.ActionVideoStart) {
                recEvent.countDown();
            }
        });
        assertTrue(yes((c) -> hs.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true, c)));
        assertTrue(camera.isRecording());
        // Waits up to five seconds for that event.
        assertTrue(recEvent.await(5, TimeUnit.SECONDS));
        // The live screen's event button (an empty name) locks the clip being recorded.
        assertTrue(yes((c) -> hs.setFileLocked("", c)));
        // The locked clip is 120000, the only loop video left, and it loses owner write
        // permission.
        assertFalse(java.nio.file.Files.getPosixFilePermissions(new File(sd, "loop/REC20240131-120000_A.MP4").toPath())
                .contains(java.nio.file.attribute.PosixFilePermission.OWNER_WRITE));

        // OSD reads "1" before the update and "0" on the camera after it.
        Map<String, String> settings = CameraCalls.<Map<String, String>>run((c) -> hs.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData();
        assertEquals("1", settings.get("OSD"));
        assertTrue(yes((c) -> hs.updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, "OSD", "0", c)));
        assertEquals("0", camera.setting("OSD"));

        // The settings screen's menu (HsPreferenceBuilder over the camera's settings); a picked option reaches the camera.
        List<String> shown = new java.util.ArrayList<>();
        Map<String, Preference> rows = new java.util.HashMap<>();
        // Each row is written as uiType:key:title=summary and kept by its key. The Wi-Fi row's key
        // is "wifissid:wifikey".
        for (Preference row : CameraCalls.<List<Preference>>run((c) -> hs.getPreferences(CaseWorkMode.CASE_MODE_VIDEO, app, c)).getData()) {
            shown.add(row.getUiType() + ":" + row.getKey() + ":" + row.getTitle() + "=" + row.getSummary());
            rows.put(row.getKey(), row);
        }
        assertEquals(List.of("UIList:MEDIAMODE:Video resolution=1080P 30FPS", "UIList:Rec_Split_Time:Loop recording=1MIN",
                "UISwitch:OSD:Time stamp=", "UISwitch:MIRROR:Mirror=", "UIWiFiSet:wifissid:wifikey:Wi-Fi=",
                "UISDFormat:sd_format:Format SD card=Formatting erases all files on the SD card", "UIReset:reset:Factory reset="), shown);
        // The switch is unchecked because OSD was set to 0 above.
        assertFalse(((unnamed.SwitchPreference) rows.get("OSD")).isChecked());
        ListPreference split = (ListPreference) rows.get("Rec_Split_Time");
        // Picks option index 2. The choice reaches the camera through renameFile with the row's
        // key and getDefaultSummary(), and the camera then holds "5".
        split.setValue(split.getOptions()[2].getValue());
        assertTrue(yes((c) -> hs.renameFile(split.getKey(), split.getDefaultSummary(), c)));
        assertEquals("5", camera.setting("Rec_Split_Time"));
        // The Wi-Fi, SD format and reset rows reach the camera as CameraSettingsViewModel sends them.
        WifiSetPreference wifi = (WifiSetPreference) rows.get("wifissid:wifikey");
        // The row carries the camera's current password, read from the camera's settings.
        assertEquals("12345678", wifi.getPassword());
        wifi.setWifi("HS-HOME", "87654321");
        // The new name and password go through setFileLocked with the row's address and protocol.
        // The next device info returns HS-HOME.
        assertTrue(yes((c) -> hs.setFileLocked(wifi.getAddress(), wifi.getProtocol(), c)));
        assertEquals("HS-HOME", CameraCalls.<DeviceInfo>run(hs::getDeviceInfo).getData().getWifiName());
        assertTrue(yes(hs::formatSdCard));
        // After the format, the loop folder is empty.
        assertEquals(0, new File(sd, "loop").list().length);
        assertTrue(yes(hs::stopRecording));
        // After stopRecording, the camera's Rec_Split_Time reads "1" again, not the "5" set above.
        assertEquals("1", camera.setting("Rec_Split_Time"));
        hs.release();
    }

    @Test
    public void probeFindsTheHaiSiCamera() throws Exception {
        CameraWifi.join(app, "192.168.0.1", "192.168.0.100");
        WifiStatusObserver.DeviceWifiConnection connection =
                WifiStatusObserver.Companion.getInstance().findDeviceWifiConnection();
        // runBlocking is called from Java with a lambda that takes the scope and the continuation.
        // On failure, the message shows whatever case was found.
        BaseCameraCase found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> CheckDeviceIpTask.INSTANCE.checkDeviceIp(connection, c));
        assertTrue(String.valueOf(found), found instanceof HaiSiCase);
        found.release();
    }

    @Test
    public void aRefusedCommandFails() throws Exception {
        // Built directly, not through CaseManager, and it still reaches the camera through the
        // CameraHost property.
        HaiSiCase hs = new HaiSiCase(null);
        // An unknown setting is refused with 709.
        assertFalse(yes((c) -> hs.updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, "NOPE", "1", c)));
        // Deleting a file the card does not hold is refused.
        assertFalse(yes((c) -> hs.removeFile("http://" + camera.host() + "/loop/none.MP4", c)));
    }

    @Test
    public void theFullListHoldsFilesPastTheFirstPage() throws Exception {
        // 25 more 10-byte loop videos, named 120000 to 120024 on 1 February.
        for (int i = 0; i < 25; i++) write(new File(sd, String.format("loop/REC20240201-1200%02d_A.MP4", i)), 10, 0);
        HaiSiCase hs = new HaiSiCase(null);
        // 27 loop videos (two pages of 20), one event video, one photo.
        assertEquals(29, CameraCalls.<List<Media>>run(hs::fetchMediaList).getData().size());
    }
}
