package com.renvofen.hisicase;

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
import java.nio.file.Files;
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

import standin.camera.LyCamera;
import unnamed.ApiResult;
import unnamed.BaseCameraCase;
import unnamed.CameraHost;
import unnamed.CaseEvent;
import unnamed.CaseManager;
import standin.camera.CameraWifi;
import unnamed.HttpProtocol;
import unnamed.ListPreference;
import unnamed.LyPreferenceBuilder;
import unnamed.MenuItem3;
import unnamed.MenuItem4;
import unnamed.StorageInfo;
import unnamed.SwitchPreference;

/**
 * The phone joins the Ly camera's Wi-Fi (gateway 192.168.1.254, camera host pointed at the
 * stand-in): the app picks the Ly case (from the gateway, or by probing), reads the device info,
 * lists the loop videos, downloads one, deletes one, switches recording on and off, reads and
 * changes a setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class LyCaseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BaseApp app;
    private final LyCamera camera = new LyCamera();
    private File sd;

    @Before
    public void setUp() throws Exception {
        app = (BaseApp) RuntimeEnvironment.getApplication();
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        sd = folder.newFolder("sd");
        camera.start(sd);
        write(new File(sd, "Movie/2024_0131_120000_001A.MP4"), 3000, 1_706_702_400_000L);
        write(new File(sd, "Movie/2024_0131_120100_002A.MP4"), 5000, 1_706_702_460_000L);
        write(new File(sd, "EMR/2024_0131_120030_003A.MP4"), 4000, 1_706_702_430_000L);
        write(new File(sd, "Photo/2024_0131_120040_004A.JPG"), 700, 1_706_702_440_000L);
        System.setProperty(CameraHost.PROPERTY, camera.host());
    }

    @After
    public void tearDown() {
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    public void appJoinsTheLyCameraAndDoesItsJobs() throws Exception {
        CameraWifi.join(app, "192.168.1.254", "192.168.1.100");
        assertTrue(CaseManager.INSTANCE.tryConnect(app, true));
        BaseCameraCase current = CaseManager.getCurrentCase();
        assertEquals(Chip.Ly, current.getChip());
        LyCase ly = (LyCase) current;

        assertTrue(yes((c) -> ly.connect(app, c)));
        ApiResult<DeviceInfo> info = run(ly::getDeviceInfo);
        assertTrue(info.isSuccess());
        assertEquals("LY01_V1.2.0", info.getData().getVersion());
        assertEquals("LY-CAM", info.getData().getWifiName());
        assertTrue(info.getData().getHasSdCard());

        // Loop videos (album type 2), addressed on the camera's own HTTP server.
        List<Media> loop = CameraCalls.<List<Media>>run((c) -> ly.fetchMediaRange(2, 0, 0, c)).getData();
        assertEquals(Set.of("2024_0131_120000_001A.MP4", "2024_0131_120100_002A.MP4"), names(loop));
        Media newest = null;
        for (Media media : loop) if (media.getFileName().contains("002A")) newest = media;
        assertEquals("http://" + camera.host() + "/Movie/2024_0131_120100_002A.MP4", newest.getPath());
        assertEquals(5000L, newest.getSize());
        // The whole card (3015): the event video counts as an event (type 3), the photo as type 1.
        List<Media> all = CameraCalls.<List<Media>>run(ly::fetchMediaList).getData();
        assertEquals(4, all.size());

        // Download: the file's bytes come back as they are on the card.
        try (Response response = new HttpProtocol().getSync(newest.getPath())) {
            assertTrue(response.isSuccessful());
            assertEquals(5000, response.body().bytes().length);
        }

        // Delete: the camera's file goes, and the next listing no longer has it.
        String path = newest.getPath();
        assertTrue(yes((c) -> ly.removeFile(path, c)));
        assertFalse(new File(sd, "Movie/2024_0131_120100_002A.MP4").exists());
        assertEquals(Set.of("2024_0131_120000_001A.MP4"), names(CameraCalls.<List<Media>>run((c) -> ly.fetchMediaRange(2, 0, 0, c)).getData()));

        // Recording on, then off; the camera's own event (TCP 3333) reaches the case's listeners.
        CountDownLatch recEvent = new CountDownLatch(1);
        ly.addListener(event -> {
            if (event instanceof CaseEvent.Shutter && ((CaseEvent.Shutter) event).getResult().isSocketMsg()
                    && ((CaseEvent.Shutter) event).getResult().action == CameraAction.ActionVideoStart) {
                recEvent.countDown();
            }
        });
        assertTrue(yes((c) -> ly.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true, c)));
        assertTrue(camera.isRecording());
        assertTrue(recEvent.await(5, TimeUnit.SECONDS));
        assertTrue(yes(ly::isRecording2));
        assertTrue(yes((c) -> ly.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false, c)));
        assertFalse(camera.isRecording());
        assertFalse(yes(ly::isRecording2));

        // A setting: audio (2007) is on; turning it off reaches the camera.
        Map<String, String> settings = CameraCalls.<Map<String, String>>run((c) -> ly.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData();
        assertEquals("1", settings.get("2007"));
        assertTrue(yes((c) -> ly.updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, "2007", "0", c)));
        assertEquals("0", camera.value("2007"));
        assertEquals("0", CameraCalls.<Map<String, String>>run((c) -> ly.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData().get("2007"));
        // The live screen's mic switch sets it again.
        assertTrue(yes((c) -> ly.setTorch(true, c)));
        assertEquals("1", camera.value("2007"));

        // The settings screen's menu (LyPreferenceBuilder over the camera's menu and values); a picked option reaches the camera.
        List<String> shown = new java.util.ArrayList<>();
        Map<String, Preference> rows = new java.util.HashMap<>();
        for (Preference row : CameraCalls.<List<Preference>>run((c) -> ly.getPreferences(CaseWorkMode.CASE_MODE_VIDEO, app, c)).getData()) {
            shown.add(row.getUiType() + ":" + row.getKey() + "=" + row.getSummary());
            rows.put(row.getKey(), row);
        }
        assertEquals(List.of("UIHeader:=", "UIList:2002=1440P", "UIList:2003=3MIN", "UISwitch:2007=", "UIList:2011=MID", "UIHeader:=",
                "UIWiFiSet:3124:3105=LY-CAM", "UISDFormat:sd_format=Formatting erases all files on the SD card",
                "UIReset:reset=All camera settings return to their factory values", "UIText:fw_version=LY01_V1.2.0"), shown);
        ListPreference split = (ListPreference) rows.get("2003");
        split.setValue(split.getOptions()[2].getValue());
        assertTrue(yes((c) -> ly.renameFile(split.getKey(), split.getDefaultSummary(), c)));
        assertEquals("2", camera.value("2003"));
        // The format and reset rows (CameraSettingsViewModel's calls): the card empties, the settings return to their defaults.
        assertTrue(yes(ly::formatSdCard));
        assertEquals(0, CameraCalls.<List<Media>>run(ly::fetchMediaList).getData().size());
        assertTrue(yes(ly::stopRecording));
        assertEquals("1", camera.value("2003"));
    }

    @Test
    public void probeFindsTheLyCamera() throws Exception {
        CameraWifi.join(app, "192.168.1.254", "192.168.1.100");
        WifiStatusObserver.DeviceWifiConnection connection =
                WifiStatusObserver.Companion.getInstance().findDeviceWifiConnection();
        BaseCameraCase found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> CheckDeviceIpTask.INSTANCE.checkDeviceIp(connection, c));
        assertTrue(String.valueOf(found), found instanceof LyCase);
        found.release();
    }

    @Test
    public void snapshotWifiAndFirmwareReachTheCamera() throws Exception {
        LyCase ly = new LyCase(CameraHost.of(LyCase.DEFAULT_IP));
        // The shutter: a new photo on the card, listed in the photo album.
        assertTrue(yes((c) -> ly.setWorkModeEnabled(CaseWorkMode.CASE_MODE_CAMERA, true, c)));
        assertEquals(2, CameraCalls.<List<Media>>run((c) -> ly.fetchMediaRange(1, 0, 0, c)).getData().size());
        // The Wi-Fi row (CameraSettingsViewModel's call): the old and the new name and password.
        assertTrue(yes((c) -> ly.verifyDevice("LY-CAM", "LY-HOME", "12345678", "87654321", c)));
        assertEquals("LY-HOME", camera.wifiName());
        assertEquals("87654321", camera.wifiPassword());
        // Firmware: the whole file reaches the camera, with its progress.
        File fw = folder.newFile("FW96658A.bin");
        Files.write(fw.toPath(), new byte[10_000]);
        long[] last = {0};
        ApiResult<kotlin.Pair<Integer, String>> upload = run((c) -> ly.uploadFile(fw, (written, total) -> last[0] = written, c));
        assertTrue(upload.isSuccess());
        assertEquals(10_000L, camera.firmwareBytes());
        assertEquals(10_000L, last[0]);
        ly.release();
    }

    /** Asking for a file's details (4005) leaves the file on the card. */
    @Test
    public void fileDetailLeavesTheFileOnTheCard() {
        new HCProtocol(camera.host()).getFileDetail("http://" + camera.host() + "/Movie/2024_0131_120000_001A.MP4");
        assertTrue(new File(sd, "Movie/2024_0131_120000_001A.MP4").exists());
    }

    /** A switch whose ON option has index 0 shows on and sends 0 for on. */
    @Test
    public void aSwitchWithOnAtIndexZeroShowsOnAndSendsThatIndex() {
        MenuItem3 audio = new MenuItem3("2007", "Audio", "", 0, "", "", "", new MenuItem4[]{new MenuItem4("0", "ON"), new MenuItem4("1", "OFF")});
        SwitchPreference row = null;
        for (Preference p : new LyPreferenceBuilder("", app, Map.of("2007", "0"), Map.of("2007", audio), false, new StorageInfo())
                .loadMenu(Map.of("2007", audio), com.renvofen.lyhccase.R.raw.ly_preferences)) {
            if ("2007".equals(p.getKey())) row = (SwitchPreference) p;
        }
        assertTrue(row.isChecked());
        assertEquals("0", row.getDefaultSummary());
    }
}
