package com.drameria.jlcase;

import static standin.camera.CameraCalls.run;
import static standin.camera.CameraCalls.yes;
import static standin.camera.CameraCalls.raw;
import static standin.camera.CameraCalls.names;
import static standin.camera.CameraCalls.write;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drameria.acase.CameraAction;
import com.drameria.acase.CaseWorkMode;
import com.drameria.acase.Chip;
import com.drameria.acase.bean.DeviceInfo;
import com.drameria.acase.bean.Media;
import com.drameria.acase.preferences.Preference;
import com.drameria.casemanager.CheckDeviceIpTask;
import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.command.cmd.DeleteFilesCmd;
import com.jieli.lib.dv.control.command.cmd.DeviceUuidCmd;
import com.jieli.lib.dv.control.command.cmd.SelfTimerCmd;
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

import standin.camera.CameraCalls;
import standin.camera.CameraWifi;
import standin.camera.JLCamera;
import unnamed.ApiResult;
import unnamed.BaseCameraCase;
import unnamed.CameraHost;
import unnamed.CaseEvent;
import unnamed.CaseManager;
import unnamed.HttpProtocol;
import unnamed.ListPreference;
import unnamed.TcpCommandConnection;

/**
 * The phone joins the JL camera's Wi-Fi (no gateway names it; the probe finds it, JL being the chip
 * found last time): the app reads the device info, lists the files, downloads one, deletes one,
 * locks one, switches recording on and off, takes a photo, reads and changes a setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class JLCaseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BaseApp app;
    private final JLCamera camera = new JLCamera();
    private File sd;

    @Before
    public void setUp() throws Exception {
        app = (BaseApp) RuntimeEnvironment.getApplication();
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        sd = folder.newFolder("sd");
        camera.start(sd);
        write(new File(sd, "DCIM/video/VID_0001.MOV"), 3000, 1_706_702_400_000L);
        write(new File(sd, "DCIM/video/VID_0002.MOV"), 5000, 1_706_702_460_000L);
        write(new File(sd, "DCIM/photo/IMG_0003.JPG"), 700, 1_706_702_430_000L);
        write(new File(sd, "DCIM/rear/VID_0004.MOV"), 4000, 1_706_702_440_000L);
        System.setProperty(CameraHost.PROPERTY, camera.host());
    }

    @After
    public void tearDown() {
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    public void appFindsTheJlCameraAndDoesItsJobs() throws Exception {
        CameraWifi.join(app, "192.168.8.1", "192.168.8.100");
        // JL was the chip found last time, so the probe tries it first.
        app.getSharedPreferences(CheckDeviceIpTask.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(CheckDeviceIpTask.KEY_LAST_SUCCESS_CHIP, Chip.JL.name()).commit();
        WifiStatusObserver.DeviceWifiConnection connection = WifiStatusObserver.Companion.getInstance().findDeviceWifiConnection();
        BaseCameraCase found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> CheckDeviceIpTask.INSTANCE.checkDeviceIp(connection, c));
        assertEquals(Chip.JL, found.getChip());
        CaseManager.INSTANCE.setCurrentCase(found);
        JLCase jl = (JLCase) found;

        assertTrue(yes((c) -> jl.connect(app, c)));
        assertFalse(camera.clock().isEmpty());
        ApiResult<DeviceInfo> info = run(jl::getDeviceInfo);
        assertTrue(info.isSuccess());
        assertEquals("JL_DV_V2.1.0", info.getData().getVersion());
        assertEquals("JL-CAM", info.getData().getWifiName());
        assertTrue(info.getData().getHasSdCard());

        // The front list (videos and photos) and the rear list, newest first; files on the camera's HTTP server.
        List<Media> all = CameraCalls.<List<Media>>run(jl::fetchMediaList).getData();
        assertEquals("VID_0002.MOV", all.get(0).getFileName());
        assertEquals(4, all.size());
        List<Media> frontVideos = CameraCalls.<List<Media>>run((c) -> jl.fetchMediaRange(2, 1, 0, c)).getData();
        assertEquals(Set.of("VID_0001.MOV", "VID_0002.MOV"), names(frontVideos));
        Media newest = frontVideos.get(0);
        assertEquals("http://" + camera.host() + "/DCIM/video/VID_0002.MOV", newest.getPath());
        assertEquals(5000L, newest.getSize());

        try (Response response = new HttpProtocol().getSync(newest.getPath())) {
            assertEquals(5000, response.body().bytes().length);
        }

        // Lock (FILE_LOCK), then delete (FILES_DELETE): the file goes from the card and the list.
        String older = "http://" + camera.host() + "/DCIM/video/VID_0001.MOV";
        assertTrue(yes((c) -> jl.setFileLocked(older, c)));
        assertTrue(camera.isLocked("/DCIM/video/VID_0001.MOV"));
        assertTrue(yes((c) -> jl.removeFile(newest.getPath(), c)));
        assertFalse(new File(sd, "DCIM/video/VID_0002.MOV").exists());
        assertEquals(Set.of("VID_0001.MOV"), names(CameraCalls.<List<Media>>run((c) -> jl.fetchMediaRange(2, 1, 0, c)).getData()));

        // Recording on and off (VIDEO_CTRL); the camera's notice reaches the case's listeners.
        CountDownLatch recEvent = new CountDownLatch(1);
        jl.addListener(event -> {
            if (event instanceof CaseEvent.Shutter && ((CaseEvent.Shutter) event).getResult().isSocketMsg()
                    && ((CaseEvent.Shutter) event).getResult().action == CameraAction.ActionVideoStart) {
                recEvent.countDown();
            }
        });
        assertTrue(yes((c) -> jl.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, true, c)));
        assertTrue(camera.isRecording());
        assertTrue(recEvent.await(5, TimeUnit.SECONDS));
        assertTrue(yes(jl::isRecording2));
        assertTrue(yes((c) -> jl.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false, c)));
        assertFalse(camera.isRecording());
        assertEquals(2, CameraCalls.<List<Media>>run((c) -> jl.fetchMediaRange(2, 1, 0, c)).getData().size());

        // A photo (PHOTO_CTRL): the camera takes it.
        File[] photos = new File(sd, "DCIM/photo").listFiles();
        int before = photos == null ? 0 : photos.length;
        assertTrue(yes((c) -> jl.setWorkModeEnabled(CaseWorkMode.CASE_MODE_CAMERA, true, c)));
        assertEquals(before + 1, new File(sd, "DCIM/photo").listFiles().length);

        // A setting as the camera announced it: the microphone (VIDEO_MIC) on, then off.
        Map<String, String> settings = CameraCalls.<Map<String, String>>run((c) -> jl.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData();
        assertEquals("1", settings.get("VIDEO_MIC"));
        assertTrue(yes((c) -> jl.updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, "VIDEO_MIC", "0", c)));
        assertEquals("0", camera.value("VIDEO_MIC"));
        assertEquals("0", CameraCalls.<Map<String, String>>run((c) -> jl.getWorkModeSettings(CaseWorkMode.CASE_MODE_VIDEO, c)).getData().get("VIDEO_MIC"));

        // The settings screen's rows (JLPreferenceBuilder over the camera's announced settings); a picked option reaches the camera.
        List<String> shown = new java.util.ArrayList<>();
        Map<String, Preference> rows = new java.util.HashMap<>();
        for (Preference row : CameraCalls.<List<Preference>>run((c) -> jl.getPreferences(CaseWorkMode.CASE_MODE_VIDEO, app, c)).getData()) {
            shown.add(row.getUiType() + ":" + row.getKey() + "=" + row.getSummary());
            rows.put(row.getKey(), row);
        }
        assertEquals(List.of("UIHeader:=", "UISwitch:mic=", "UIList:rec_split_duration=1分钟", "UIList:screen_saver=中", "UIList:fre=50Hz",
                "UISwitch:dat=", "UIHeader:=", "UISwitch:screen_standby=", "UIWiFiSet:ssid:pwd=JL-CAM", "UISDFormat:sd_format=Formatting erases all files on the SD card",
                "UIReset:reset=All camera settings return to their factory values", "UIText:fw_version=JL_DV_V2.1.0"), shown);
        assertFalse(((unnamed.SwitchPreference) rows.get("mic")).isChecked());
        assertTrue(((unnamed.SwitchPreference) rows.get("dat")).isChecked());
        ListPreference loop = (ListPreference) rows.get("rec_split_duration");
        loop.setValue(loop.getOptions()[3].getValue());
        assertTrue(yes((c) -> jl.renameFile(loop.getKey(), loop.getDefaultSummary(), c)));
        assertEquals("5", camera.value("VIDEO_LOOP"));
    }

    @Test
    public void refusalsAndFramesFollowTheProtocol() throws Exception {
        JLCase jl = new JLCase(CameraHost.of("192.168.8.1"), app);
        // The camera refuses: a missing file can't be locked or deleted (errno 11 names it), an unknown setting is not sent.
        String missing = "http://" + camera.host() + "/DCIM/video/NONE.MOV";
        assertFalse(yes((c) -> jl.setFileLocked(missing, c)));
        ApiResult<Boolean> delete = run((c) -> jl.removeFile(missing, c));
        assertFalse(delete.getData());
        assertEquals("/DCIM/video/NONE.MOV", delete.getMessage());
        assertFalse(yes((c) -> jl.updateWorkMode(CaseWorkMode.CASE_MODE_VIDEO, "NO_SUCH", "1", c)));
        // A recording through the playback stream (TIME_AXIS_PLAY): the same bytes; a missing one is refused.
        File saved = new File(folder.getRoot(), "phone/VID_0004.MOV");
        int[] progress = {-1};
        assertEquals(saved.getAbsolutePath(), raw((c) -> jl.downloadPlayback("/DCIM/rear/VID_0004.MOV", saved,
                new unnamed.PlaybackOptions(0), (p) -> { progress[0] = p; return kotlin.Unit.INSTANCE; }, c)));
        assertArrayEquals(Files.readAllBytes(new File(sd, "DCIM/rear/VID_0004.MOV").toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(100, progress[0]);
        assertEquals(null, raw((c) -> jl.downloadPlayback("/DCIM/rear/NONE.MOV", saved, new unnamed.PlaybackOptions(0), (p) -> kotlin.Unit.INSTANCE, c)));
        // Wi-Fi name and password, format, factory defaults.
        assertTrue(yes((c) -> jl.setFileLocked("JL-HOME", "87654321", c)));
        assertEquals("JL-HOME", camera.wifiName());
        assertEquals("87654321", camera.wifiPassword());
        assertTrue(yes(jl::formatSdCard));
        assertEquals(0, CameraCalls.<List<Media>>run(jl::fetchMediaList).getData().size());
        jl.release();
        // A second connect while the first is under way is refused: one socket to the camera.
        TcpCommandConnection tcp = new TcpCommandConnection();
        assertTrue(tcp.connect("127.0.0.1", JLCamera.PORT));
        assertFalse(tcp.connect("127.0.0.1", JLCamera.PORT));
        for (int i = 0; i < 50 && !tcp.isConnected(); i++) Thread.sleep(100);
        tcp.release();

        // A frame: "CTP:", topic length (LE), topic, payload length (LE), JSON with no errno for -100.
        byte[] frame = BaseCmd.packCmdToBinary(new DeviceUuidCmd());
        assertEquals(26, frame.length);
        assertArrayEquals(new byte[]{'C', 'T', 'P', ':', 4, 0, 'U', 'U', 'I', 'D', 12, 0, 0, 0}, java.util.Arrays.copyOf(frame, 14));
        assertEquals("{\"op\":\"GET\"}", new String(frame, 14, 12));
        // A reply: bad JSON -1, a param that is not an object -1000, an errno takes param.msg.
        DeleteFilesCmd reply = new DeleteFilesCmd();
        assertEquals(-1, BaseCmd.parsePayload(reply, "not json"));
        assertEquals(-1000, BaseCmd.parsePayload(reply, "{\"errno\":0,\"op\":\"NOTIFY\",\"param\":3}"));
        assertEquals(0, BaseCmd.parsePayload(reply, "{\"errno\":11,\"op\":\"NOTIFY\",\"param\":{\"msg\":\"busy\",\"status\":\"1\",\"path\":\"/a\"}}"));
        assertEquals("busy", reply.getErrorMsg());
        assertFalse(reply.isSuccess());
        assertEquals("/a", reply.getFailedPath());
    }

    /** Off and the short, long and longer self-timers each send a timing of their own. */
    @Test
    public void eachSelfTimerSendsItsOwnTiming() {
        SelfTimerCmd timer = new SelfTimerCmd();
        java.util.Set<String> sent = new java.util.HashSet<>();
        for (int timing : new int[]{SelfTimerCmd.TIMING_OFF, SelfTimerCmd.TIMING_SHORT, SelfTimerCmd.TIMING_LONG, SelfTimerCmd.TIMING_LONGER}) {
            timer.setTiming(timing);
            sent.add(timer.getTopicParam().get("phm"));
        }
        assertEquals(4, sent.size());
    }
}
