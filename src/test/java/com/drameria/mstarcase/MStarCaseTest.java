/*
 * Drives one MStarCase end to end against a local camera that serves a temporary folder as its
 * card. setUp starts that camera, seeds three files with fixed sizes and modification times, and
 * points CameraHost's system property at the camera; tearDown clears the chosen case and the
 * property and stops the camera, so each test begins clean. The main test picks the case through
 * CaseManager, then chains listing, download, delete, recording, settings and the settings menu.
 * Each step depends on the card state the step before it left. The other tests cover probing by
 * gateway, menu labels for one firmware code, and snapshot, Wi-Fi and format on a case built
 * directly.
 */
package com.drameria.mstarcase;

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

import standin.camera.MStarCamera;
import unnamed.ApiResult;
import unnamed.BaseCameraCase;
import unnamed.CameraHost;
import unnamed.CaseEvent;
import unnamed.CaseManager;
import standin.camera.CameraWifi;
import unnamed.HttpProtocol;
import unnamed.ListPreference;
import unnamed.MenuItem2;
import unnamed.MsPreferenceBuilder;
import unnamed.OLSettingsMenu;
import unnamed.StorageInfo;

/**
 * The phone joins the MStar camera's Wi-Fi (gateway 192.168.77.12 or 192.72.1.1, camera host pointed
 * at the stand-in): the app picks the MStar case (from the gateway, or by probing), reads the device
 * info, lists the files, downloads one, deletes one, switches recording on and off, reads and changes
 * a setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MStarCaseTest {
    /**
     * A fresh folder for each test, deleted afterwards, so every test's card holds only the three
     * files seeded in setUp plus whatever that test itself writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BaseApp app;
    /**
     * JUnit makes a new test instance per test method, so each test gets its own camera, started
     * in setUp and stopped in tearDown.
     */
    private final MStarCamera camera = new MStarCamera();
    private File sd;

    @Before
    public void setUp() throws Exception {
        app = (BaseApp) RuntimeEnvironment.getApplication();
        // Wi-Fi tooling and the status observer are set up before any test calls CameraWifi.join
        // or findDeviceWifiConnection, which the tests rely on.
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        sd = folder.newFolder("sd");
        camera.start(sd);
        // The files are written after start(), yet the listings below still show them, so the
        // camera reads its folder when asked rather than at start.
        write(new File(sd, "Normal/R/FILE240131-120000R.MP4"), 3000, 1_706_702_400_000L);
        // This file has the latest modification time of the three, so the full listing puts it at
        // index 0; its 5000 bytes are what the download and size checks expect.
        write(new File(sd, "Normal/F/FILE240131-120100F.MP4"), 5000, 1_706_702_460_000L);
        write(new File(sd, "Photo/IMG240131-120040.JPG"), 700, 1_706_702_440_000L);
        // Sends the app's camera requests to this test's camera; tearDown clears it so nothing
        // leaks into the next test.
        System.setProperty(CameraHost.PROPERTY, camera.host());
    }

    @After
    public void tearDown() {
        // Drops the case tryConnect chose, so the next test's CaseManager has no current case left
        // over.
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    public void appJoinsTheMStarCameraAndDoesItsJobs() throws Exception {
        // This gateway is the one that must make CaseManager choose the MStar chip;
        // probeFindsTheMStarCamera uses the other gateway and no CaseManager.
        CameraWifi.join(app, "192.168.77.12", "192.168.77.100");
        assertTrue(CaseManager.INSTANCE.tryConnect(app, true));
        BaseCameraCase current = CaseManager.getCurrentCase();
        assertEquals(Chip.MStar, current.getChip());
        // The cast follows the chip check; if CaseManager chose another case class, the test would
        // fail here with a ClassCastException.
        MStarCase ms = (MStarCase) current;

        // connect must succeed before the info, listing and control calls that follow.
        assertTrue(yes((c) -> ms.connect(app, c)));
        ApiResult<DeviceInfo> info = run(ms::getDeviceInfo);
        assertTrue(info.isSuccess());
        assertEquals("MS01V202121101", info.getData().getVersion());
        assertEquals("MSTAR-CAM", info.getData().getWifiName());
        assertTrue(info.getData().getHasSdCard());

        // Type 0 lists every tab at once, as the set of all three names shows; tab() below asks
        // for types 1 to 3 one at a time.
        List<Media> all = CameraCalls.<List<Media>>run((c) -> ms.fetchMediaRange(0, 0, 0, c)).getData();
        assertEquals(Set.of("FILE240131-120000R.MP4", "FILE240131-120100F.MP4", "IMG240131-120040.JPG"), names(all));
        // each tab lists its own folder: photos (type 1), loop videos (type 2) of the front (1) and rear (3) lens
        assertEquals("[IMG240131-120040.JPG 1 1]", tab(ms, 1));
        // Within a tab, newest comes first: the F file (later time) precedes the R file, and the
        // lens number follows the folder, 1 for F and 3 for R.
        assertEquals("[FILE240131-120100F.MP4 2 1, FILE240131-120000R.MP4 2 3]", tab(ms, 2));
        // No seeded file lies in the folder this type maps to, so the tab is empty rather than
        // failing.
        assertEquals("[]", tab(ms, 3));
        Media newest = all.get(0);
        assertEquals("http://" + camera.host() + "/Normal/F/FILE240131-120100F.MP4", newest.getPath());
        // For this case the thumbnail URL is the file's own URL.
        assertEquals(newest.getPath(), newest.getThumbUrl());
        assertEquals(5000L, newest.getSize());

        // try-with-resources closes the response, which releases the HTTP connection before the
        // delete below.
        try (Response response = new HttpProtocol().getSync(newest.getPath())) {
            assertTrue(response.isSuccessful());
            assertEquals(5000, response.body().bytes().length);
        }

        // Copied into an effectively final local so the lambdas below can capture it.
        String path = newest.getPath();
        assertTrue(yes((c) -> ms.removeFile(path, c)));
        assertFalse(new File(sd, "Normal/F/FILE240131-120100F.MP4").exists());
        // Two of the three files remain after the delete.
        assertEquals(2, CameraCalls.<List<Media>>run(ms::fetchMediaList).getData().size());
        // A file the card does not have: the camera refuses (709).
        assertFalse(yes((c) -> ms.removeFile(path, c)));

        // Recording on, then off; the camera's own event (TCP 58699) reaches the case's listeners.
        CountDownLatch recEvent = new CountDownLatch(1);
        // Registered before recording starts so the camera's pushed event cannot arrive before
        // anyone listens; isSocketMsg separates that pushed event from the reply to the app's own
        // request.
        ms.addListener(event -> {
            if (event instanceof CaseEvent.Shutter && ((CaseEvent.Shutter) event).getResult().isSocketMsg()
                    && ((CaseEvent.Shutter) event).getResult().action == CameraAction.ActionVideoStart) {
                recEvent.countDown();
            }
        });
        assertTrue(yes((c) -> ms.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true, c)));
        assertTrue(camera.isRecording());
        // The pushed event arrives asynchronously, so the test waits up to 5 s on the latch
        // instead of checking at once.
        assertTrue(recEvent.await(5, TimeUnit.SECONDS));
        // Recording state as the case reads it back, not only as the camera holds it.
        assertTrue(yes(ms::isRecording2));
        assertTrue(yes((c) -> ms.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false, c)));
        assertFalse(camera.isRecording());
        assertFalse(yes(ms::isRecording2));

        // The case's map uses keys prefixed with Camera.Menu., while camera.value takes the bare
        // name.
        Map<String, String> settings = CameraCalls.<Map<String, String>>run((c) -> ms.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData();
        assertEquals("3MIN", settings.get("Camera.Menu.rec_split_duration"));
        assertTrue(yes((c) -> ms.updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, "Camera.Menu.rec_split_duration", "5MIN", c)));
        assertEquals("5MIN", camera.value("rec_split_duration"));
        // Reading back through the case checks the read path after the write, not only the
        // camera's stored value.
        assertEquals("5MIN", CameraCalls.<Map<String, String>>run((c) -> ms.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData().get("Camera.Menu.rec_split_duration"));
        // A setting the camera does not have is refused.
        assertFalse(yes((c) -> ms.updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, "Camera.Menu.NoSuch", "1", c)));

        // The settings screen's menu (MsPreferenceBuilder over OLSettingsMenu and the camera's values); a picked option reaches the camera.
        List<String> shown = new java.util.ArrayList<>();
        Map<String, Preference> rows = new java.util.HashMap<>();
        // Each row is flattened to uiType:key=summary for one ordered comparison, and also kept by
        // key so a row can be picked and changed below.
        for (Preference row : CameraCalls.<List<Preference>>run((c) -> ms.getPreferences(CaseWorkMode.CASE_MODE_VIDEO, app, c)).getData()) {
            shown.add(row.getUiType() + ":" + row.getKey() + "=" + row.getSummary());
            rows.put(row.getKey(), row);
        }
        // Two headers split the video rows from the system rows; the split row's summary is 5MIN
        // because of the update above, and the Wi-Fi row's key joins two setting keys with a
        // colon.
        assertEquals(List.of("UIHeader:=", "UIList:video_resolution=1080P 30FPS", "UIList:gsensor=Middle", "UIList:rec_split_duration=5MIN",
                "UISwitch:movie_audio=", "UIHeader:=", "UIWiFiSet:Camera.Menu.SSID:Camera.Menu.CryptoKey=MSTAR-CAM", "UISDFormat:sd_format=Formatting erases all files on the SD card",
                "UIReset:reset=All camera settings return to their factory values", "UIText:fw_version=MS01V202121101"), shown);
        ListPreference split = (ListPreference) rows.get("rec_split_duration");
        // Picking the first option and sending the row's key and getDefaultSummary through
        // renameFile sets the camera to 1MIN, as the next assertion checks.
        split.setValue(split.getOptions()[0].getValue());
        assertTrue(yes((c) -> ms.renameFile(split.getKey(), split.getDefaultSummary(), c)));
        assertEquals("1MIN", camera.value("rec_split_duration"));
    }

    @Test
    public void resolutionCode28OffersTheCameraValues() throws Exception {
        // Firmware code "28" on port 1: the camera's "2160P30FPS" is shown as its option.
        String fw = "MS28V202121101";
        Map<String, MenuItem2> menu = new java.util.HashMap<>();
        // The menu for this firmware code, indexed by each item's command so the builder can look
        // items up.
        for (Object item : (List<?>) CameraCalls.raw((c) -> OLSettingsMenu.instance.getOLMenuList(fw, c))) {
            menu.put(((MenuItem2) item).getCmd(), (MenuItem2) item);
        }
        Map<String, String> summaries = new java.util.HashMap<>();
        // Only video_resolution has a camera value and StorageInfo is empty, so the one summary
        // checked depends only on that value and the menu.
        for (Preference row : new MsPreferenceBuilder(fw, app, Map.of("Camera.Menu.video_resolution", "2160P30FPS"), menu, new StorageInfo())
                .loadMenu(menu, com.renvofen.mstarcase.R.raw.mstar_preferences)) {
            summaries.put(row.getKey(), row.getSummary());
        }
        // The summary is the option's label, not the raw camera value it matched.
        assertEquals("2160P", summaries.get("video_resolution"));
    }

    /**
     * Lists one tab and formats each media item as "name type lens", so a whole tab is compared as
     * one string.
     */
    private static String tab(MStarCase ms, int type) throws Exception {
        List<String> shown = new java.util.ArrayList<>();
        for (Media m : CameraCalls.<List<Media>>run((c) -> ms.fetchMediaRange(type, 0, 0, c)).getData()) {
            shown.add(m.getFileName() + " " + m.getType() + " " + m.getLensType());
        }
        return shown.toString();
    }

    @Test
    public void probeFindsTheMStarCamera() throws Exception {
        // With this gateway the case is found only by probing: checkDeviceIp is a suspend
        // function, so runBlocking runs it on the test thread.
        CameraWifi.join(app, "192.72.1.1", "192.72.1.100");
        WifiStatusObserver.DeviceWifiConnection connection =
                WifiStatusObserver.Companion.getInstance().findDeviceWifiConnection();
        BaseCameraCase found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> CheckDeviceIpTask.INSTANCE.checkDeviceIp(connection, c));
        // The message shows what was found, null included, when the check fails.
        assertTrue(String.valueOf(found), found instanceof MStarCase);
        // The probed case is released here because it never became CaseManager's case, so
        // tearDown's resetCase would not cover it.
        found.release();
    }

    @Test
    public void snapshotWifiAndFormatReachTheCamera() throws Exception {
        // Built directly on the default address, without joining Wi-Fi or going through
        // CaseManager.
        MStarCase ms = new MStarCase(CameraHost.of(MStarCase.DEFAULT_IP));
        assertTrue(yes((c) -> ms.setWorkModeEnabled(CaseWorkMode.CASE_MODE_CAMERA, true, c)));
        // The snapshot adds a fourth file to the three seeded ones.
        assertEquals(4, CameraCalls.<List<Media>>run(ms::fetchMediaList).getData().size());
        // For this case setFileLocked carries the Wi-Fi name and password, as the camera's SSID
        // and CryptoKey values show.
        assertTrue(yes((c) -> ms.setFileLocked("MS-HOME", "87654321", c)));
        assertEquals("MS-HOME", camera.value("SSID"));
        assertEquals("87654321", camera.value("CryptoKey"));
        assertTrue(yes((c) -> ms.formatStorage("SD0", c)));
        // Formatting the card leaves the listing empty.
        assertEquals(0, CameraCalls.<List<Media>>run(ms::fetchMediaList).getData().size());
        // Released by hand, since CaseManager never held this case.
        ms.release();
    }
}
