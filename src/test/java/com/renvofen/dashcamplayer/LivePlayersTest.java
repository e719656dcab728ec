/*
 * Checks that the live screen picks a chip-specific player view for the connected camera. Each
 * test starts a camera on a temporary card folder and keeps its stop method for tearDown.
 * openLiveScreen then prepares the Wi-Fi helpers, points CameraHost at the camera and joins its
 * network. It runs device-IP detection on a worker thread, makes the found case current, builds
 * LiveControlActivity, and returns the container's first child for the test to check.
 */
package com.renvofen.dashcamplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.drameria.casemanager.CheckDeviceIpTask;
import com.evsalor.pancam.core.jni.JPancamPreview;
import com.generalplus.ffmpegLib.ffmpegWrapper;
import com.renvofen.common.base.BaseApp;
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

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.camera.CameraWifi;
import standin.camera.GPCamera;
import standin.camera.ICatchCamera;
import unnamed.BaseCameraCase;
import unnamed.CameraHost;
import unnamed.CaseManager;
import unnamed.GpCamPlayerView;
import unnamed.PreviewTextureView;

/** The live screen on the GPCam and ICatch stand-ins: each chip's own live view gets the camera's stream. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class LivePlayersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by each test so that one tearDown can stop either camera type.
     */
    private Runnable stopCamera;
    private ActivityController<LiveControlActivity> controller;

    @After
    public void tearDown() {
        // The activity is torn down first, while its case and camera still exist. The case is then
        // reset and the host property cleared, so the next test starts unconnected.
        if (controller != null) controller.pause().stop().destroy();
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        stopCamera.run();
    }

    @Test
    public void gpCamLiveViewPlaysTheCameraStream() throws Exception {
        GPCamera camera = new GPCamera();
        camera.start(folder.newFolder("sd"));
        stopCamera = camera::stop;
        View view = openLiveScreen("127.0.0.1", "192.168.25.1", "192.168.25.100");
        assertTrue(view instanceof GpCamPlayerView);
        await(((GpCamPlayerView) view)::isNativePlaying);
        // ffmpegWrapper.getUrl() reports the URL the native player was opened on.
        assertEquals("http://127.0.0.1:8080/?action=stream", ffmpegWrapper.getUrl());
    }

    @Test
    public void iCatchLiveViewStartsTheCameraPreview() throws Exception {
        ICatchCamera camera = new ICatchCamera();
        camera.start(folder.newFolder("sd"));
        stopCamera = camera::stop;
        View view = openLiveScreen(camera.host(), "192.168.1.1", "192.168.1.100");
        assertTrue(view instanceof PreviewTextureView);
        // As on a phone, the preview starts once the view's surface is there.
        ((PreviewTextureView) view).onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        await(((PreviewTextureView) view)::isPreviewing);
        // The stream text doubles as the failure message, so a mismatch shows what was sent.
        assertTrue(JPancamPreview.stream(), JPancamPreview.stream().contains("\"videoW\":1280"));
    }

    private View openLiveScreen(String host, String gateway, String local) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        System.setProperty(CameraHost.PROPERTY, host);
        CameraWifi.join(app, gateway, local);
        WifiStatusObserver.DeviceWifiConnection wifi = WifiStatusObserver.Companion.getInstance().findDeviceWifiConnection();
        // checkDeviceIp is a suspend function, so runBlocking drives it on a separate thread.
        // Meanwhile await keeps idling the main looper, which lets any main-thread work the
        // detection posts still run.
        Future<BaseCameraCase> found = Executors.newSingleThreadExecutor().submit(() -> BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, c) -> CheckDeviceIpTask.INSTANCE.checkDeviceIp(wifi, c)));
        await(found::isDone);
        // get() rethrows a detection failure wrapped in ExecutionException.
        CaseManager.INSTANCE.setCurrentCase(found.get());
        controller = Robolectric.buildActivity(LiveControlActivity.class,
                new Intent(app, LiveControlActivity.class).putExtra("hasStartVideo", false)).setup();
        ViewGroup container = controller.get().binding.viewPlayerContainer;
        // The player view is added after setup returns, so the test waits for the container to
        // gain a child.
        await(() -> container.getChildCount() > 0);
        return container.getChildAt(0);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    private static void await(Check check) throws Exception {
        // Each pass advances the main looper by 100 ms and sleeps 20 ms of real time so server and
        // worker threads progress. The test fails once 30 real seconds pass.
        long end = System.currentTimeMillis() + 30_000;
        while (!check.ok()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
