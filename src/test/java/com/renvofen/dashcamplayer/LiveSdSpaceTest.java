package com.renvofen.dashcamplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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
import standin.camera.QzCamera;
import unnamed.CameraHost;
import unnamed.CaseManager;

/** The live screen on the Qz stand-in camera shows the card's size as the camera reports it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveControlTest.SurfaceViewWithSurface.class)
public class LiveSdSpaceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final QzCamera camera = new QzCamera();
    private ActivityController<LiveControlActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    public void liveScreenShowsTheSdCardSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        camera.start(folder.newFolder("sd"));
        System.setProperty(CameraHost.PROPERTY, camera.host());
        CameraWifi.join(app, "192.168.10.1", "192.168.10.5");
        assertTrue(CaseManager.INSTANCE.tryConnect(app, true));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> CaseManager.getCurrentCase().connect(app, c));

        Intent intent = new Intent(app, LiveControlActivity.class).putExtra("hasStartVideo", false);
        controller = Robolectric.buildActivity(LiveControlActivity.class, intent).setup();
        LiveControlActivity activity = controller.get();
        long end = System.currentTimeMillis() + 10_000;
        while (!activity.binding.sdCardSpace.getText().toString().endsWith("/30.00GB")) {
            assertTrue("shows " + activity.binding.sdCardSpace.getText(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
