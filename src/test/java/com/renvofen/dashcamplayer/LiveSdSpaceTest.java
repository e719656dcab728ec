/*
 * Checks two status fields of the live screen as the camera reports them: a HiSi camera's GPS fix
 * and a Qz camera's card size. Each test starts one camera and calls connect. connect prepares the
 * Wi-Fi helpers, points CameraHost at that camera, joins its network and requires
 * CaseManager.tryConnect to succeed. The test then builds LiveControlActivity and polls its views
 * with the shared MainLooper.await.
 */
package com.renvofen.dashcamplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.MainLooper.await;

import android.app.Application;
import android.content.Intent;

import com.renvofen.common.net.wifi.WifiStatusObserver;
import com.renvofen.common.net.wifi.WifiTools;
import com.renvofen.dashcamplayer.ui.activity.LiveControlActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import standin.camera.CameraWifi;
import standin.camera.HaiSiCamera;
import standin.camera.QzCamera;
import unnamed.CameraHost;
import unnamed.CaseManager;

/** The live screen's status as the camera reports it: the Qz stand-in's card size, the HiSi stand-in's live GPS. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveControlTest.SurfaceViewWithSurface.class)
public class LiveSdSpaceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both cameras are fields so tearDown can stop them whichever test ran.
     */
    private final QzCamera camera = new QzCamera();
    private final HaiSiCamera hisi = new HaiSiCamera();
    private ActivityController<LiveControlActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
        hisi.stop();
    }

    /** The phone on the camera's Wi-Fi (its gateway), the camera host pointed at the stand-in, the camera connected. */
    private static void connect(Application app, String host, String gateway, String local) throws Exception {
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        System.setProperty(CameraHost.PROPERTY, host);
        CameraWifi.join(app, gateway, local);
        // A failed connection fails the test here rather than as a later timeout.
        assertTrue(CaseManager.INSTANCE.tryConnect(app, true));
    }

    /** The HiSi camera's live GPS text shows in the live screen's info panel. */
    @Test
    public void liveScreenShowsTheHiSiCamerasLiveGps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        hisi.start(folder.newFolder("sd"));
        connect(app, hisi.host(), "192.168.0.1", "192.168.0.5");
        controller = Robolectric.buildActivity(LiveControlActivity.class, new Intent(app, LiveControlActivity.class)).setup();
        LiveControlActivity activity = controller.get();
        // The fix is pushed only after the screen has opened the camera's event channel; sent
        // earlier, it would reach no listener.
        await(() -> hisi.eventClients() > 0);
        // Speed 46 is expected as "46.0 km/h", altitude 26.1 as "26.1", and the coordinates with
        // the six decimals sent.
        hisi.gps(22.527391, 114.055528, 46, 78.1, 26.1);
        await(() -> "22.527391".contentEquals(activity.binding.viewLatitude.getText()));
        // Only latitude is awaited, so the other fields must be filled by the same update.
        assertEquals("22.527391", activity.binding.viewLatitude.getText().toString());
        assertEquals("114.055528", activity.binding.viewLongitude.getText().toString());
        assertEquals("46.0 km/h", activity.binding.viewMapSpeed.getText().toString());
        assertEquals("26.1", activity.binding.viewAltitude.getText().toString());
    }

    @Test
    public void liveScreenShowsTheSdCardSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        camera.start(folder.newFolder("sd"));
        connect(app, camera.host(), "192.168.10.1", "192.168.10.5");
        // The current case's suspend connect is run to completion on the test thread before the
        // screen is built.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> CaseManager.getCurrentCase().connect(app, c));

        Intent intent = new Intent(app, LiveControlActivity.class).putExtra("hasStartVideo", false);
        controller = Robolectric.buildActivity(LiveControlActivity.class, intent).setup();
        LiveControlActivity activity = controller.get();
        // Only the total after the slash is fixed; the used part before it is not checked.
        await(() -> activity.binding.sdCardSpace.getText().toString().endsWith("/30.00GB"));
        assertTrue(activity.binding.sdCardSpace.getText().toString().endsWith("/30.00GB"));
    }
}
