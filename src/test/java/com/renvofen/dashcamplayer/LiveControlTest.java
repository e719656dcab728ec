package com.renvofen.dashcamplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.SurfaceTexture;
import android.content.Intent;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.renvofen.common.net.wifi.WifiStatusObserver;
import com.renvofen.common.net.wifi.WifiTools;
import cn.renvofen.mapgd.GaoDeOfflineMapActivity;
import com.renvofen.dashcamplayer.task.RecurrentTask;
import com.renvofen.dashcamplayer.ui.activity.ContentActivity;
import com.renvofen.dashcamplayer.ui.activity.LiveControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.camera.CameraWifi;
import standin.camera.YzCamera;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import unnamed.CameraHost;
import unnamed.CaseManager;

/**
 * The live screen on the Yz stand-in camera: it opens with the camera's stream handed to the
 * player; the shutter starts and stops recording, the event button locks the video being
 * recorded, the snap button takes a photo, the mic switch sets the camera's mic and the lens switch goes to the second lens, each
 * reaching the camera, and the screen follows the camera's answers and events (battery, SD card, a stop made on the
 * camera, the camera gone); the album, settings and offline-map buttons open their screens (the offline maps' with the SDK's city list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveControlTest.SurfaceViewWithSurface.class)
public class LiveControlTest {
    /** Robolectric's SurfaceView holder has no Surface; a device's always has one (the player copies frames from it). */
    @Implements(SurfaceView.class)
    public static class SurfaceViewWithSurface extends ShadowSurfaceView {
        private final Surface surface = new Surface(new SurfaceTexture(0));
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final YzCamera camera = new YzCamera();
    private File sd;
    private ActivityController<LiveControlActivity> controller;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiTools.Companion.getInstance().init(app);
        WifiStatusObserver.Companion.getInstance().attach(app);
        sd = folder.newFolder("sd");
        camera.start(sd);
        Files.write(new File(new File(sd, "loop"), "20240131_120000_F.mp4").toPath(), new byte[3000]);
        System.setProperty(CameraHost.PROPERTY, camera.host());
        CameraWifi.join(app, "192.168.169.1", "192.168.169.5");
        assertTrue(CaseManager.INSTANCE.tryConnect(app, true));
        RecurrentTask.INSTANCE.setTimeInterval(300);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        RecurrentTask.INSTANCE.setTimeInterval(5000);
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    public void liveScreenPlaysTheStreamRecordsAndLocks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveControlActivity.class)
                .putExtra("hasStartVideo", false);
        controller = Robolectric.buildActivity(LiveControlActivity.class, intent).setup();
        LiveControlActivity activity = controller.get();

        ViewGroup container = activity.binding.viewPlayerContainer;
        await(() -> container.getChildCount() > 0 && dataSource(container.getChildAt(0)).startsWith("rtsp://"));

        activity.binding.viewActionShutter.performClick();
        await(camera::isRecording);
        await(activity.binding.viewActionShutter::isWorking);

        activity.binding.viewActionEvent.performClick();
        await(() -> new File(new File(sd, "emr"), "20240131_120000_F.mp4").isFile());
        await(() -> activity.binding.viewLock.getVisibility() == View.VISIBLE);

        File[] photos = new File(sd, "event").listFiles();
        activity.binding.viewActionShutterSnap.performClick();
        await(() -> new File(sd, "event").listFiles().length == photos.length + 1);

        activity.binding.viewActionShutter.performClick();
        await(() -> !camera.isRecording());
        await(() -> !activity.binding.viewActionShutter.isWorking());

        // The mic switch sets the camera's "mic" (one of the two clicks changes it) and shows its state.
        for (int i = 0; i < 2; i++) {
            boolean on = !activity.binding.viewActionMike.isSelected();
            activity.binding.viewActionMike.performClick();
            await(() -> (on ? "1" : "0").equals(camera.value("mic")) && activity.binding.viewActionMike.isSelected() == on);
        }

        activity.binding.viewSwitch.performClick();
        await(() -> "2".contentEquals(activity.binding.viewLensName.getText()));

        // The camera's status: its battery (the heartbeat), its card's space; a stop made on the camera.
        await(() -> activity.binding.imgBattery.getDrawable().getLevel() == 100);
        await(() -> "3.0KB/32.0G".contentEquals(activity.binding.sdCardSpace.getText()));
        camera.record(true);
        await(activity.binding.viewActionShutter::isWorking);
        camera.record(false);
        await(() -> !activity.binding.viewActionShutter.isWorking());

        // The album and the settings open on their pages, the camera in playback / setting mode while they are.
        activity.binding.viewActionAlbum.performClick();
        ContentActivity album = page(10);
        await(camera::inPlayback);
        album.onBackPressed();
        await(() -> !camera.inPlayback());
        controller.pause().resume();
        activity.binding.viewActionSettings.performClick();
        ContentActivity settings = page(2);
        await(camera::inSettings);
        settings.findViewById(R.id.viewBack).performClick();
        await(() -> !camera.inSettings());

        // The offline maps' download screen opens once the phone is on its data network.
        activity.binding.viewDownloadOfflineMap.performClick();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        await(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onAvailable(connectivity.getActiveNetwork());
        Intent[] offline = new Intent[1];
        await(() -> (offline[0] = started(GaoDeOfflineMapActivity.class)) != null);
        // It shows the SDK's pages and city list (a province's row), drawn from the SDK's own assets (its jar's resource pack and map list).
        View map = Robolectric.buildActivity(GaoDeOfflineMapActivity.class, offline[0]).setup().get().getWindow().getDecorView();
        ArrayList<View> rows = new ArrayList<>();
        map.findViewsWithText(rows, "安徽省", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());

        // The SD card pulled out: the shutter says so.
        camera.card(false);
        await(() -> {
            activity.binding.viewActionShutter.performClick();
            return activity.getString(R.string.text_no_sd_card).equals(ShadowToast.getTextOfLatestToast());
        });

        // The camera gone: the live screen drops it and says so.
        camera.stop();
        await(() -> CaseManager.INSTANCE.isEmptyCase() && activity.getString(R.string.text_device_lost).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The camera's page the live screen started (ContentActivity of that start type), opened. */
    private ContentActivity page(int startType) throws Exception {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = started(ContentActivity.class)) != null);
        assertEquals(startType, intent[0].getIntExtra("startType", -1));
        ActivityController<ContentActivity> page = Robolectric.buildActivity(ContentActivity.class, intent[0]).setup();
        return page.get();
    }

    private static Intent started(Class<?> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(type.getName()) ? next : null;
    }

    /** The source the live player's (stand-in) IjkMediaPlayer was given. */
    private static String dataSource(View playerView) throws Exception {
        Field field = playerView.getClass().getDeclaredField("player");
        field.setAccessible(true);
        String source = ((IjkMediaPlayer) field.get(playerView)).getDataSource();
        return source == null ? "" : source;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    private static void await(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!check.ok()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
