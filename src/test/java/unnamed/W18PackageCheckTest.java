/*
 * Checks what AppInitHelper, CameraNative and DeviceController schedule on the main looper when
 * nothing confirms the package name. Each test measures the delay of the next scheduled
 * main-looper task from the uptime read just before the call. CameraNative.target is cleared after
 * each test so a target left by one test does not carry into the next. The last two tests drive
 * DeviceController: once with an MSTAR device set by hand, and once with a small local HTTP server
 * reached through the camera.host property.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.lanterel.api.CameraNative;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The W18 family's native package check (AppInitHelper with CameraNative.it) stays in force: nothing
 * confirms the package name, so the process kill is scheduled as the code says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class W18PackageCheckTest {

    @After
    public void tearDown() {
        // target is static; clearing it makes the test that never calls init start with no target.
        CameraNative.target = null;
    }

    @Test
    public void unconfirmedPackageNameSchedulesKillAfterOneSecond() {
        Application app = RuntimeEnvironment.getApplication();
        AppInitHelper.init(app);
        long now = SystemClock.uptimeMillis();

        // Without a confirmed package name, this logs under the "error" tag and schedules the
        // kill.
        AppInitHelper.checkPackageName(app, 0);

        assertFalse(ShadowLog.getLogsForTag("error").isEmpty());
        // The scheduled task time and the uptime are both in milliseconds, so a difference of 1000
        // means the kill runs one second after the check.
        assertEquals(1000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - now);
    }

    @Test
    public void checkBeforeInitSchedulesKillAfterThreeSeconds() {
        long now = SystemClock.uptimeMillis();

        // With no init before it, notifying the target schedules the kill three seconds out
        // instead of one.
        CameraNative.notifyTarget(0);

        assertEquals(3000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - now);
    }

    @Test
    public void valueCommandToConnectedMstarCameraIsRefusedAsUnsupported() {
        DeviceController controller = new DeviceController();
        controller.initWithApp(RuntimeEnvironment.getApplication());
        controller.deviceInfo.devType = "MSTAR01";
        controller.device = new MstarDevice();
        controller.device.sid = 0;

        // A value command to a connected MSTAR01 device with sid 0 returns -15 instead of being
        // sent.
        assertEquals(-15, controller.sendCmdValue(1, 1));
    }

    @Test
    public void mstarCameraFoundThroughCameraHostMeetsTheCheck() throws Exception {
        // Port 0 lets the system pick a free port. The handler answers any path with status 200
        // and a one-byte body.
        HttpServer camera = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        camera.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 1);
            ex.getResponseBody().write('x');
            ex.close();
        });
        camera.start();
        System.setProperty("camera.host", "127.0.0.1:" + camera.getAddress().getPort());
        try {
            DeviceController controller = new DeviceController();
            controller.initWithApp(RuntimeEnvironment.getApplication());
            long now = SystemClock.uptimeMillis();
            controller.checkDevice();
            // Device discovery runs off the main thread; this polls up to 100 times, 50 ms apart
            // (about 5 seconds), idling the looper so its results land.
            for (int i = 0; i < 100 && controller.device == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("MSTAR01", controller.deviceInfo.devType);
            assertTrue(controller.device instanceof MstarDevice);
            // A camera found this way meets the same check, and the kill is again scheduled one
            // second after the check starts.
            assertEquals(1000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - now);
        } finally {
            // stop(0) shuts the server down without waiting, and the property is cleared even when
            // an assertion fails.
            camera.stop(0);
            System.clearProperty("camera.host");
        }
    }
}
