package com.renvofen.dashcamplayer.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.drameria.acase.Chip;
import com.drameria.acase.bean.Media;
import com.renvofen.common.base.BaseApp;
import com.renvofen.common.net.wifi.WifiTools;
import com.renvofen.dashcamplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.camera.YzCamera;
import unnamed.CameraHost;
import unnamed.CaseManager;

/** The camera album opened on a connected camera (the Yz stand-in) lists the files on its card, and shows its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CameraAlbumViewModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each test instance gets its own camera server, started in setUp and stopped in tearDown.
     */
    private final YzCamera camera = new YzCamera();

    @Before
    public void setUp() throws Exception {
        File sd = folder.newFolder("sd");
        camera.start(sd);
        // Two zero-filled loop videos, 3000 and 5000 bytes.
        write(new File(sd, "loop/20240131_120000_F.mp4"), 3000);
        write(new File(sd, "loop/20240131_120100_F.mp4"), 5000);
        System.setProperty(CameraHost.PROPERTY, camera.host());
        // The cast holds because @Config makes BaseApp the application class.
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        WifiTools.Companion.getInstance().init(app);
        // The phone is on the Yz camera's Wi-Fi (gateway 192.168.169.1).
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 169 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        CaseManager.INSTANCE.setCaseForChip(Chip.Yz);
        // Guards the setup: the current case must report the Yz chip before the test body runs.
        assertEquals(Chip.Yz, CaseManager.getCurrentCase().getChip());
    }

    @After
    public void tearDown() {
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    /**
     * Creates the parent folders, then writes size zero bytes.
     */
    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
    }

    @Test
    public void theAlbumListsTheCardsFilesAndItsTabs() throws Exception {
        // The started activity is the LifecycleOwner that the view hands to the model.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // A one-slot array lets the anonymous view store the list it receives, since a captured
        // local must be effectively final.
        List<Media>[] listed = new List[1];
        List<Integer> titles = new ArrayList<>();
        CameraAlbumViewModel.AlbumView view = new CameraAlbumViewModel.AlbumView() {
            @Override
            public LifecycleOwner getLifecycleOwner() {
                return activity;
            }

            @Override
            public void showLoading(boolean show, String message) {
            }

            @Override
            public void showTitles(List<Integer> shown) {
                titles.addAll(shown);
            }

            @Override
            public void showMediaList(List<Media> mediaList) {
                // Keeps the latest list. The wait loop below ends once this slot is non-null.
                listed[0] = mediaList;
            }

            @Override
            public void showLensPage(int tabIndex) {
            }

            @Override
            public void showEmptyState() {
            }

            @Override
            public void dismissAlbum() {
            }

            @Override
            public void onResult(int result) {
            }
        };

        CameraAlbumViewModel model = new CameraAlbumViewModel();
        model.attachView(view);
        // Allows up to ten seconds. If the deadline passes, the loop simply ends and assertNotNull
        // reports the failure.
        long end = System.currentTimeMillis() + 10_000;
        while (listed[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(listed[0]);
        List<String> names = new ArrayList<>();
        for (Media media : listed[0]) {
            names.add(media.getFileName());
        }
        // A null comparator sorts by natural order, so the check does not depend on the order the
        // card lists its files.
        names.sort(null);
        assertEquals(Arrays.asList("20240131_120000_F.mp4", "20240131_120100_F.mp4"), names);

        // Asks for four tabs by title resource. The answer comes through showTitles, which the
        // next loop waits on.
        model.loadAlbum(new ArrayList<>(Arrays.asList(R.string.text_loop_video, R.string.text_event_video,
                R.string.text_parking_video, R.string.text_snap_photo)), 0, 0);
        end = System.currentTimeMillis() + 5_000;
        while (titles.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Only checks that some title arrived, not which ones.
        assertEquals(false, titles.isEmpty());
        model.detachView();
    }
}
