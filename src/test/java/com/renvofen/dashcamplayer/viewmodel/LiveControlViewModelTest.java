/*
 * Tests LiveControlViewModel's event rules without a real screen. setUp fills vm.event with a
 * dynamic proxy that logs each call into screen as the method name plus its arguments, and answers
 * every boolean method with the recording field. A listener on the current case collects Shutter
 * events, which shows what the model sends to the case. Each test feeds events, drains the main
 * looper and compares the logged calls. Tests that change DeviceConfig's version set it back to
 * empty in a finally block.
 */
package com.renvofen.dashcamplayer.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drameria.acase.CameraAction;
import com.drameria.acase.CaseWorkMode;
import com.renvofen.dashcamplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import unnamed.CaseEvent;
import unnamed.CaseEventListener;
import unnamed.CaseManager;
import unnamed.DeviceConfig;
import unnamed.ShutterResult;

/** The live view model's rules: what camera events and recording-time reports turn into. */
@RunWith(RobolectricTestRunner.class)
public class LiveControlViewModelTest {
    private final List<String> screen = new ArrayList<>();
    private final List<ShutterResult> shutter = new ArrayList<>();
    /**
     * Keeps only the results of Shutter events; other case events are ignored.
     */
    private final CaseEventListener caseListener = event -> {
        if (event instanceof CaseEvent.Shutter) shutter.add(((CaseEvent.Shutter) event).getResult());
    };
    /**
     * Returned by every boolean method of the proxied event interface, so flipping it changes what
     * the model reads from the screen.
     */
    private boolean recording;
    private LiveControlViewModel vm;

    @Before
    public void setUp() {
        vm = new LiveControlViewModel();
        // A call logs as, for example, "setLocked[true]" from Arrays.toString of its arguments,
        // while a call without arguments logs just its name.
        vm.event = (LiveControlViewModel.LiveControlEvents) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveControlViewModel.LiveControlEvents.class}, (proxy, method, args) -> {
                    if (method.getReturnType() == boolean.class) return recording;
                    screen.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                    return null;
                });
        // The case is shared, so tearDown removes this listener again.
        CaseManager.getCurrentCase().addListener(caseListener);
    }

    @After
    public void tearDown() {
        vm.stopTimer();
        CaseManager.getCurrentCase().removeListener(caseListener);
    }

    @Test
    public void cameraEventsSetLockBatteryAndResultMessages() {
        vm.onEvent(new CaseEvent.Notify(5, "LOCK=YES"));
        vm.onEvent(new CaseEvent.Notify(5, "LOCKED"));
        vm.onEvent(new CaseEvent.Notify(5, "LOCK=NO"));
        vm.onEvent(new CaseEvent.CameraEvent("20"));
        vm.onEvent(new CaseEvent.CameraEvent("7"));
        vm.onEvent(new CaseEvent.BatteryChanged(70));
        vm.notifyShutterResult(new ShutterResult(CameraAction.ActionVideoStart, false, CaseWorkMode.CASE_MODE_VIDEO, 2), 0);
        vm.notifyShutterResult(new ShutterResult(CameraAction.ActionVideoStart, false, CaseWorkMode.CASE_MODE_VIDEO, 5), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Expected order: four lock states, then the battery level of 70, then one message per
        // failed shutter result. The result with value 2 maps to text_no_sd_card, and the one with
        // value 5 maps to opt_failed.
        assertEquals(List.of("setLocked[true]", "setLocked[false]", "setLocked[true]", "setLocked[false]",
                "setBatteryLevel[70]", "onResult[" + R.string.text_no_sd_card + "]", "onResult[" + R.string.opt_failed + "]"), screen);
    }

    @Test
    public void recordingTimeStartsShowsOrStopsTheRecording() {
        // recording is false here. Of -1, 0 and 7, the assertions below expect exactly one
        // video-start result, and it carries 7 as its value.
        vm.onRecordingTime(-1);
        vm.onRecordingTime(0);
        vm.onRecordingTime(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shutter.size());
        assertEquals(CameraAction.ActionVideoStart, shutter.get(0).action);
        assertEquals(7, shutter.get(0).value);

        // The proxy now reports recording, so a time is shown as a title and 0 leads to a stop.
        recording = true;
        vm.onRecordingTime(65);
        shadowOf(Looper.getMainLooper()).idle();
        // 65 seconds is shown as minutes and seconds, 01:05.
        assertTrue(screen.contains("showTitle[01:05]"));
        vm.onRecordingTime(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest shutter result must be the stop.
        assertEquals(CameraAction.ActionVideoStop, shutter.get(shutter.size() - 1).action);
    }

    @Test
    public void liveGpsOfBpDc7080CamerasShowsOnTheScreen() {
        // DeviceConfig.INSTANCE is shared, so the finally block resets the version.
        DeviceConfig.INSTANCE.setVersion("BP_DC_7080_V2");
        try {
            // The RMC sentence gives latitude 3150.1, longitude 11720.2, speed 12.5, time 120000
            // and date 310124, and the GGA sentence gives altitude 35.2. The expected call joins
            // date and time into 310124120000.
            vm.onEvent(new CaseEvent.GpsData("$GPRMC,120000,A,3150.1,N,11720.2,E,12.5,90,310124,,*00\n"
                    + "$GPGGA,120000,3150.1,N,11720.2,E,1,8,1.0,35.2,M,,*00"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("showDeviceInfo[3150.1, 11720.2, 35.2, " + CaseManager.getCurrentCase().getCameraKey()
                    + ", 12.5, 310124120000]", screen.get(0));
        } finally {
            DeviceConfig.INSTANCE.setVersion("");
        }
    }

    @Test
    public void lostHeartbeatShowsTheHeartErrorDialogOnDc10Firmware() {
        DeviceConfig.INSTANCE.setVersion("YZ-DC2");
        vm.onHeartError(false);
        shadowOf(Looper.getMainLooper()).idle();
        // With the YZ-DC2 version, a lost heartbeat shows nothing.
        assertEquals(List.of(), screen);
        DeviceConfig.INSTANCE.setVersion("DC-10_V1.2");
        try {
            vm.onHeartError(false);
            shadowOf(Looper.getMainLooper()).idle();
            // With DC-10_V1.2 the same call shows the loading dialog.
            assertEquals(List.of("showLoadingDialog[true]"), screen);
        } finally {
            DeviceConfig.INSTANCE.setVersion("");
        }
    }
}
