package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The local album's listing: MediaStoreQuery reads the phone's media index under a folder and
 * sorts the files by type (the index here is a small media provider holding a few rows).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaListTest {

    /** The phone's media index: one files table; the images and video tables are its views by media_type. */
    public static class MediaIndex extends ContentProvider {
        static SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, _display_name TEXT,"
                    + " _size INTEGER, mime_type TEXT, duration INTEGER, media_type INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            List<String> p = uri.getPathSegments();
            if (p.contains("images")) return "(SELECT * FROM files WHERE media_type=1)";
            if (p.contains("video")) return "(SELECT * FROM files WHERE media_type=3)";
            return "files";
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override public int delete(Uri uri, String selection, String[] args) { return db.delete("files", selection, args); }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    private Context context;

    private void add(String path, long dateAdded, int mediaType, int duration) {
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("date_added", dateAdded);
        v.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
        v.put("_size", 1000);
        v.put("mime_type", mediaType == 1 ? "image/jpeg" : mediaType == 3 ? "video/mp4" : null);
        v.put("duration", duration);
        v.put("media_type", mediaType);
        context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), v);
    }

    @Before
    public void index() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        add("/sdcard/DCIM/DashcamPlayer/Loop/a.mp4", 100, 3, 60000);
        add("/sdcard/DCIM/DashcamPlayer/Loop/b.mp4", 200, 3, 30000);
        add("/sdcard/DCIM/DashcamPlayer/Loop/c.MOV", 150, 0, 0);      // not indexed as video, kept by name
        add("/sdcard/DCIM/DashcamPlayer/Loop/song.mp3", 160, 2, 0);   // audio, left out
        add("/sdcard/DCIM/DashcamPlayer/Photo/p1.jpg", 300, 1, 0);
        add("/sdcard/Download/other.mp4", 400, 3, 1000);              // outside the album
    }

    private static List<String> names(List<MediaStoreQuery.MediaItem2> items) {
        List<String> names = new ArrayList<>();
        for (MediaStoreQuery.MediaItem2 item : items) names.add(item.getName());
        return names;
    }

    @Test
    public void videosOfAFolderNewestFirstWithDuration() {
        List<MediaStoreQuery.MediaItem2> videos = new MediaStoreQuery(context).queryAll("/sdcard/DCIM/DashcamPlayer/Loop");
        assertEquals(List.of("b.mp4", "c.MOV", "a.mp4"), names(videos));
        assertTrue(videos.get(0).isVideo());
        assertEquals(30000, videos.get(0).getDuration());
        assertEquals(200_000L, videos.get(0).getDate());
    }

    @Test
    public void photosAndVideosByType() {
        MediaStoreQuery query = new MediaStoreQuery(context);
        assertEquals(List.of("p1.jpg"), names(query.queryImages("/sdcard/DCIM/DashcamPlayer")));
        assertEquals(List.of("b.mp4", "a.mp4"), names(query.queryVideos("/sdcard/DCIM/DashcamPlayer")));
        List<MediaStoreQuery.MediaItem2> all = query.queryFiles("/sdcard/DCIM/DashcamPlayer");
        assertEquals(List.of("p1.jpg", "b.mp4", "a.mp4"), names(all));
        assertFalse(all.get(0).isVideo());
        assertTrue(all.get(1).isVideo());
    }
}
