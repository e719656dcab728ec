// Stands in for the phone's media provider (MediaStore, authority "media"), which the host, Robolectric, only fakes
// (its FakeMediaProvider indexes no file it did not create, and has no delete request). One files table holds a row a
// file; the images, video and audio collections are its rows of media_type 1, 3 and 2. Before each query it scans the
// shared storage as the media scanner does for the paths MediaScannerConnection hands it: a file it doesn't hold gets
// a row (type by extension, date_added from the file's time, duration read by MediaMetadataRetriever), a row whose file
// is gone is dropped. insert makes the file of an app's entry (RELATIVE_PATH + DISPLAY_NAME), openFile opens a row's
// file, delete drops rows and their files; MediaStore.createDeleteRequest gets a PendingIntent to DeleteRequest, the
// confirm dialog, which deletes the items when the user allows. StartApp and the tests register it with
// Robolectric.setupContentProvider(MediaIndex.class, "media").
package standin.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MediaIndex extends ContentProvider {
    private SQLiteDatabase db;
    /** Each delete request's own PendingIntent request code: equal intents with one code would share one PendingIntent. */
    private static int deleteRequests;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT, _size INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, mime_type TEXT, media_type INTEGER, duration INTEGER,"
                + " relative_path TEXT, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    /** The media type of a uri's collection: images 1, audio 2, video 3; 0 for the files table. */
    private static int type(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.contains("images") ? 1 : path.contains("audio") ? 2 : path.contains("video") ? 3 : 0;
    }

    /** The id a uri ends in, or null for a whole collection. */
    private static String id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    /** The rows a uri names: its collection's, and one row where the uri ends in its id (the last argument). */
    private static String where(Uri uri, String selection) {
        String where = type(uri) == 0 ? "1" : "media_type=" + type(uri);
        if (selection != null) where += " AND (" + selection + ")";
        return id(uri) == null ? where : where + " AND _id=?";
    }

    private static String[] args(Uri uri, String[] args) {
        if (id(uri) == null) return args;
        List<String> all = new ArrayList<>(args == null ? List.of() : Arrays.asList(args));
        all.add(id(uri));
        return all.toArray(new String[0]);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        scan();
        return db.query("files", projection, where(uri, selection), args(uri, args), null, null, order);
    }

    private void scan() {
        Set<String> held = new HashSet<>();
        try (Cursor rows = db.query("files", new String[]{"_data"}, null, null, null, null, null)) {
            while (rows.moveToNext()) held.add(rows.getString(0));
        }
        for (String path : held) {
            if (!new File(path).exists()) db.delete("files", "_data=?", new String[]{path});
        }
        // the shared storage: its root and the public folders' (one folder on a phone, two apart in Robolectric)
        File root = Environment.getExternalStorageDirectory();
        File pub = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
        scan(root, held);
        if (!pub.equals(root)) scan(pub, held);
    }

    private void scan(File dir, Set<String> held) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, held);
                continue;
            }
            ContentValues row = new ContentValues();
            row.put("_size", file.length());
            row.put("date_modified", file.lastModified() / 1000);
            if (held.contains(file.getAbsolutePath())) {
                db.update("files", row, "_data=?", new String[]{file.getAbsolutePath()});
                continue;
            }
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.ROOT));
            int type = mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", file.getName());
            row.put("date_added", file.lastModified() / 1000);
            row.put("mime_type", mime);
            row.put("media_type", type);
            if (type == 2 || type == 3) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(file.getAbsolutePath());
                    row.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    retriever.release();
                } catch (RuntimeException | IOException unreadable) {
                    // a file the retriever can't read has no duration
                }
            }
            db.insert("files", null, row);
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File file = new File(new File(Environment.getExternalStorageDirectory(), values.getAsString("relative_path")),
                values.getAsString("_display_name"));
        try {
            file = file.getCanonicalFile();
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        row.put("_data", file.getAbsolutePath());
        row.put("_size", 0L);
        row.put("date_added", System.currentTimeMillis() / 1000);
        row.put("media_type", type(uri));
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args(uri, args));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        try (Cursor rows = db.query("files", new String[]{"_data"}, where(uri, selection), args(uri, args), null, null, null)) {
            while (rows.moveToNext()) new File(rows.getString(0)).delete();
        }
        return db.delete("files", where(uri, selection), args(uri, args));
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!row.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** MediaStore.createDeleteRequest: the PendingIntent that asks the user to delete the items of its clip. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) return null;
        Intent confirm = new Intent(getContext(), DeleteRequest.class);
        confirm.setClipData(extras.getParcelable("clip_data"));
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), ++deleteRequests, confirm,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    /** The system's delete confirmation: Allow deletes the items and answers RESULT_OK, Deny answers RESULT_CANCELED. */
    public static class DeleteRequest extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            ClipData items = getIntent().getClipData();
            new AlertDialog.Builder(this)
                    .setMessage("Allow this app to delete " + items.getItemCount() + " items?")
                    .setPositiveButton("Allow", (dialog, which) -> {
                        for (int i = 0; i < items.getItemCount(); i++) {
                            getContentResolver().delete(items.getItemAt(i).getUri(), null, null);
                        }
                        setResult(RESULT_OK);
                        finish();
                    })
                    .setNegativeButton("Deny", (dialog, which) -> finish())
                    .show();
        }
    }
}
