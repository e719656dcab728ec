/*
 * Exercises CameraAlbumPageViewModel against a local Yz camera server that serves a temporary
 * folder as its SD card. setUp writes three videos and one photo into the loop, emr and event
 * folders, points CameraHost.PROPERTY at the server, joins the camera's Wi-Fi and selects the Yz
 * case; tearDown undoes these steps. The single test loads the loop-video tab, then the photo tab
 * with auto-download on, then the loop tab again to delete one file. After each load it waits on
 * the main looper through a subclass of Listener that records appended media and deleted paths.
 */
package com.renvofen.dashcamplayer.viewmodel;

import static standin.MainLooper.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.activity.ComponentActivity;

import com.drameria.acase.Chip;
import com.drameria.acase.bean.Media;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.PlayerSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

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
import unnamed.CameraHost;
import unnamed.CaseManager;
import unnamed.FileLocator;

/** The album page on the Yz stand-in: files listed by type, a new photo downloaded to the phone, a video deleted from the card. */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumPageViewModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final YzCamera camera = new YzCamera();
    /**
     * The card's root folder, kept so the test can check afterwards that a deleted video is gone
     * from disk.
     */
    private File sd;

    @Before
    public void setUp() throws Exception {
        sd = folder.newFolder("sd");
        camera.start(sd);
        // Writes four zero-filled 4000-byte files. The emr video must not appear on the loop tab,
        // which checks the filtering by type.
        for (String name : new String[]{"loop/20240131_120000_F.mp4", "loop/20240131_120100_F.mp4", "emr/20240131_120030_F.mp4",
                "event/IMG_20240131_120040_F.jpg"}) {
            // Creates the type folder first, because Files.write does not create parent
            // directories.
            new File(sd, name).getParentFile().mkdirs();
            Files.write(new File(sd, name).toPath(), new byte[4000]);
        }
        // Sends camera requests to this server. The property is process-wide, so tearDown clears
        // it.
        System.setProperty(CameraHost.PROPERTY, camera.host());
        CameraWifi.join(RuntimeEnvironment.getApplication(), "192.168.169.1", "192.168.169.100");
        CaseManager.INSTANCE.setCaseForChip(Chip.Yz);
    }

    @After
    public void tearDown() {
        // The case, the host property and the server all outlive a single test unless they are
        // reset here.
        CaseManager.INSTANCE.resetCase();
        System.clearProperty(CameraHost.PROPERTY);
        camera.stop();
    }

    @Test
    public void albumListsByTypeDownloadsANewPhotoAndDeletesAVideo() throws Exception {
        Robolectric.buildActivity(ComponentActivity.class).setup();
        // Turns on automatic photo download. The photo-tab step relies on this to find the photo
        // on the phone without asking for it.
        PlayerSettings.create().setAutoDownloadPhoto(true);
        List<Media> shown = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        CameraAlbumPageViewModel model = new CameraAlbumPageViewModel();
        // Overrides only the two callbacks the test records; the Listener base class answers
        // everything else.
        model.attachListener(new Listener() {
            @Override public void appendMedia(List<Media> mediaList, int startPage) { shown.addAll(mediaList); }
            @Override public void onDeleteStarted(List<String> fileList, List<String> successList) { deleted.addAll(successList); }
        });

        // The tab is chosen by its title string resource.
        model.loadAlbum(R.string.text_loop_video, 0, 0);
        await(() -> !shown.isEmpty());
        // names() sorts the names, so the check does not depend on listing order. Only the two
        // loop videos may appear.
        assertEquals("[20240131_120000_F.mp4, 20240131_120100_F.mp4]", names(shown));

        // The photo tab: the new photo is downloaded to the phone's photo folder on its own.
        shown.clear();
        model.loadAlbum(R.string.text_snap_photo, 0, 0);
        await(() -> !shown.isEmpty());
        // Taken before the download wait, so both fileExists calls use this item's type, lens and
        // name.
        Media photo = shown.get(0);
        assertEquals("[IMG_20240131_120040_F.jpg]", names(shown));
        // Waits until the photo exists in the phone's folder for its type and lens.
        await(() -> FileLocator.fileExists(photo.getMediaItemFileType(), photo.getMediaItemLensType(), photo.getFileName(), false));
        // Repeats the check as an assertion, because await returns without failing on timeout.
        assertTrue(FileLocator.fileExists(photo.getMediaItemFileType(), photo.getMediaItemLensType(), photo.getFileName(), false));

        // Delete: the card loses the file and the page is told which ones went.
        shown.clear();
        // Reloads the loop tab so shown again holds the two videos with their card paths.
        model.loadAlbum(R.string.text_loop_video, 0, 0);
        await(() -> !shown.isEmpty());
        // Takes the second listed item, whichever video that is. The check on the card below uses
        // the same item's file name.
        String path = shown.get(1).getPath();
        model.deleteFiles(List.of(path));
        await(() -> !deleted.isEmpty());
        // onDeleteStarted's success list must hold exactly the one requested path.
        assertEquals(List.of(path), deleted);
        // The video must also be gone from the loop folder on the card.
        assertFalse(new File(sd, "loop/" + shown.get(1).getFileName()).exists());
    }

    /**
     * A TreeSet drops duplicates and sorts, so the result reads like "[a.mp4, b.mp4]" whatever
     * order the media came in.
     */
    private static String names(List<Media> list) {
        TreeSet<String> names = new TreeSet<>();
        for (Media media : list) names.add(media.getFileName());
        return names.toString();
    }

    /** The album page as the view model sees it. */
    private static class Listener implements CameraAlbumPageViewModel.AlbumEventListener {
        /**
         * With these fixed answers the model sees album mode, a single page and page 0 as current.
         * Every other callback does nothing unless a subclass overrides it.
         */
        @Override public boolean isAlbumMode() { return true; }
        @Override public int getPageCount() { return 1; }
        @Override public int getCurrentPage() { return 0; }
        @Override public void updateMediaPage(List<Media> mediaList, int startPage, int endPage, boolean hasMore, boolean reload) { }
        @Override public void onMediaAdded(List<Media> newItems) { }
        @Override public void onFilesRemoved(List<String> fileList, List<String> detail) { }
        @Override public void onDeleteStarted(List<String> fileList, List<String> successList) { }
        @Override public void onFileProgress(String path, String progress) { }
        @Override public void appendMedia(List<Media> mediaList, int startPage) { }
        @Override public void refreshList() { }
        @Override public void clearLoadedMedia() { }
        @Override public void onLoadFinished() { }
        @Override public void onResult(int result) { }
    }
}
