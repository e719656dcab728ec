/*
 * Creates a few files on the emulated external storage and registers MediaIndex as the content
 * provider for the "media" authority. It then checks what MediaStoreQuery lists for folders under
 * the album: which files count as videos or photos, in what order, and the duration and date on
 * each item. The index method runs before every test, so each test starts from the same files; the
 * third test adds one more photo before querying.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.media.MediaIndex;

/**
 * The local album's listing: MediaStoreQuery reads the phone's media index under a folder and
 * sorts the files by type (the index: the stand-in MediaIndex over a few files of ours).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaListTest {

    private Context context;
    private String album;

    /**
     * Creates an empty file under external storage and sets its modification time from seconds, as
     * modified * 1000 milliseconds. It also registers the duration with Robolectric's metadata
     * shadow, so a duration lookup on that absolute path returns it.
     */
    private void add(String path, long modified, int duration) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // The Loop, Photo and Download folders do not exist at first; without mkdirs,
        // createNewFile would throw IOException.
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(modified * 1000);
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
    }

    @Before
    public void index() throws IOException {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        album = Environment.getExternalStorageDirectory() + "/DCIM/DashcamPlayer";
        // The modification times are chosen so newest-first order among the Loop videos is b
        // (200), then c (150), then a (100).
        add("DCIM/DashcamPlayer/Loop/a.mp4", 100, 60000);
        add("DCIM/DashcamPlayer/Loop/b.mp4", 200, 30000);
        add("DCIM/DashcamPlayer/Loop/c.MOV", 150, 0);        // a QuickTime video
        add("DCIM/DashcamPlayer/Loop/song.mp3", 160, 0);     // audio, left out
        add("DCIM/DashcamPlayer/Photo/p1.jpg", 300, 0);
        add("Download/other.mp4", 400, 1000);                // outside the album
    }

    private static List<String> names(List<MediaStoreQuery.MediaItem2> items) {
        List<String> names = new ArrayList<>();
        for (MediaStoreQuery.MediaItem2 item : items) names.add(item.getName());
        return names;
    }

    @Test
    public void videosOfAFolderNewestFirstWithDuration() {
        // Only videos appear. song.mp3 is left out as audio, and Download/other.mp4 as lying
        // outside the folder. The .MOV file counts as a video despite its upper-case extension.
        List<MediaStoreQuery.MediaItem2> videos = new MediaStoreQuery(context).queryAll(album + "/Loop");
        assertEquals(List.of("b.mp4", "c.MOV", "a.mp4"), names(videos));
        assertTrue(videos.get(0).isVideo());
        assertEquals(30000, videos.get(0).getDuration());
        // getDate is in milliseconds: the 200 seconds passed to add become a last-modified time of
        // 200000.
        assertEquals(200_000L, videos.get(0).getDate());
    }

    @Test
    public void photosAndVideosByType() {
        MediaStoreQuery query = new MediaStoreQuery(context);
        // Querying the album root still finds p1.jpg in Photo and the videos in Loop, so the query
        // reaches files in subfolders of the given folder.
        assertEquals(List.of("p1.jpg"), names(query.queryImages(album)));
        assertEquals(List.of("b.mp4", "c.MOV", "a.mp4"), names(query.queryVideos(album)));
        List<MediaStoreQuery.MediaItem2> all = query.queryFiles(album);
        // queryFiles puts the photo first and then the videos newest first. Item 0 is an image and
        // item 1 a video.
        assertEquals(List.of("p1.jpg", "b.mp4", "c.MOV", "a.mp4"), names(all));
        assertFalse(all.get(0).isVideo());
        assertTrue(all.get(1).isVideo());
    }

    @Test
    public void aPhotoListedAfterAVideoHasNoDuration() throws IOException {
        // p0.jpg gets time 50, older than every other file, and a recorded duration of 0.
        add("DCIM/DashcamPlayer/Photo/p0.jpg", 50, 0);
        List<MediaStoreQuery.MediaItem2> all = new MediaStoreQuery(context).queryFiles(album);
        assertEquals("p0.jpg", all.get(4).getName());
        // The extra photo sits after the three videos at index 4. It must report duration 0 and
        // not a value taken from a video item listed before it.
        assertEquals(0, all.get(4).getDuration());
    }
}
