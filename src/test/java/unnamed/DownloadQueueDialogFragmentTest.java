/*
 * Puts one 50,000-byte video under loop in a YzCamera's temporary sd folder, points
 * CameraHost.PROPERTY at the camera and selects the case for Chip.Yz. The test loads the loop
 * album through CameraAlbumPageViewModel to get the listed Media and builds one waiting
 * DownloadQueueItem from it. It opens the queue screen with showIfAbsent and waits for the
 * album:finished fragment result. Then it checks the screen's count and button text, the reported
 * path and the saved file's size.
 */
package unnamed;

import static standin.MainLooper.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.FragmentActivity;

import com.drameria.acase.Chip;
import com.drameria.acase.bean.Media;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.download.DownloadItemState;
import com.renvofen.dashcamplayer.viewmodel.CameraAlbumPageViewModel;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.camera.CameraWifi;
import standin.camera.YzCamera;

/** The download queue screen on the Yz stand-in: a listed video downloads to the phone, the screen counts it and reports it to the page. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueDialogFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final YzCamera camera = new YzCamera();

    @Before
    public void setUp() throws Exception {
        File sd = folder.newFolder("sd");
        camera.start(sd);
        new File(sd, "loop").mkdirs();
        Files.write(new File(sd, "loop/20240131_120000_F.mp4").toPath(), new byte[50000]);
        // The host is a process-wide system property, so tearDown clears it for later tests.
        System.setProperty(CameraHost.PROPERTY, camera.host());
        CameraWifi.join(RuntimeEnvironment.getApplication(), "192.168.169.1", "192.168.169.100");
        // The case is held by the CaseManager singleton, and tearDown resets it.
        CaseManager.INSTANCE.setCaseForChip(Chip.Yz);
    }

    @After
    public void tearDown() {
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void queueScreenDownloadsAListedVideo() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Media> shown = new ArrayList<>();
        CameraAlbumPageViewModel model = new CameraAlbumPageViewModel();
        // A dynamic proxy implements the listener and records only appendMedia. Other calls get
        // false or 0 where the return type is boolean or int, because returning null for a
        // primitive return type would throw a NullPointerException.
        model.attachListener((CameraAlbumPageViewModel.AlbumEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CameraAlbumPageViewModel.AlbumEventListener.class}, (page, method, args) -> {
                    if (method.getName().equals("appendMedia")) shown.addAll((List<Media>) args[0]);
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                }));
        model.loadAlbum(R.string.text_loop_video, 0, 0);
        // Blocks until the album has handed over at least one Media.
        await(() -> !shown.isEmpty());
        Media video = shown.get(0);

        List<String> success = new ArrayList<>();
        // The screen's result arrives under this key, with the downloaded paths in the success
        // list.
        activity.getSupportFragmentManager().setFragmentResultListener("album:finished", activity,
                (key, bundle) -> success.addAll(bundle.getStringArrayList("success")));
        DownloadQueueItem item = new DownloadQueueItem("1", video.getPath(), video.getFileName(), video.getMediaItemFileType(),
                video.getMediaItemLensType(), "", "", DownloadItemState.WAITING, null, "", "");
        DownloadRequest request = new DownloadRequest("album", R.string.text_loop_video, video.getPath(), true, false);
        // The first call adds the screen and returns true.
        assertTrue(DownloadQueueDialogFragment.COMPANION.showIfAbsent(activity, request, List.of(item)));
        // A second queue is refused while this one runs.
        assertFalse(DownloadQueueDialogFragment.COMPANION.showIfAbsent(activity, request, List.of(item)));
        await(() -> !success.isEmpty());

        DownloadQueueDialogFragment screen = (DownloadQueueDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DownloadQueueDialogFragment.DOWNLOAD_QUEUE_TAG);
        assertEquals("Downloaded 1 / 1", screen.binding.textCount.getText().toString());
        assertEquals("Done", screen.binding.buttonAction.getText().toString());
        assertEquals(List.of(video.getPath()), success);
        // The saved copy is looked up in the folder FileLocator gives for the video's type and
        // lens, and its length matches the 50,000 bytes written in setUp.
        File saved = new File(FileLocator.getFile(video.getMediaItemFileType(), video.getMediaItemLensType()), video.getFileName());
        assertEquals(50000, saved.length());
    }
}
