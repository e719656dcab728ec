/*
 * Queries the Android MediaStore for rows whose _data path starts with a given prefix and turns
 * each row into a MediaItem2. The four public methods each pick a content URI and a query type.
 * queryMediaStore then chooses the projection and selection for that type, runs one query sorted
 * newest first, filters and reads the rows, and closes the cursor in a finally block. A failure
 * while reading is printed, and the items gathered up to that point are returned. MediaItem2 is a
 * value class whose uri and mediaType can be changed after construction.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

@SuppressLint("Range")
public final class MediaStoreQuery {
    @NotNull
    public final Context context;

    public MediaStoreQuery(@NotNull Context context) {
        this.context = context;
    }

    @NotNull
    public final List<MediaItem2> queryFiles(@NotNull String parent) {
        Context context = this.context;
        Uri uri = MediaStore.Files.getContentUri("external");
        // Type 1 narrows this all-files URI to image and video rows through its selection.
        return queryMediaStore(context, uri, parent, 1);
    }

    @NotNull
    public final List<MediaItem2> queryImages(@NotNull String parent) {
        Context context = this.context;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Type 3 relies on the images URI for filtering and reads no duration.
        return queryMediaStore(context, uri, parent, 3);
    }

    @NotNull
    public final List<MediaItem2> queryVideos(@NotNull String parent) {
        Context context = this.context;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Type 2 relies on the video URI for filtering and reads duration for every row.
        return queryMediaStore(context, uri, parent, 2);
    }

    @NotNull
    public final List<MediaItem2> queryAll(@NotNull String parent) {
        Context context = this.context;
        Uri uri = MediaStore.Files.getContentUri("external");
        // Type 4 keeps only rows that queryMediaStore judges to be videos, even though it starts
        // from the all-files URI.
        return queryMediaStore(context, uri, parent, 4);
    }

    // Query types: 1 = images and videos, 2 = videos, 3 = images, 4 = videos among all files.
    public final List<MediaItem2> queryMediaStore(Context context, Uri uri, String parent, int queryType) {
        // Types 1 and 4 read mime_type, duration and media_type; type 2 adds only duration; type
        // 3, and any other value, gets the base five columns.
        String[] projection;
        if (queryType == 1) {
            projection = new String[]{"_id", "_data", "date_added", "_display_name", "_size", "mime_type", "duration", "media_type"};
        } else {
            if (queryType == 2) {
                projection = new String[]{"_id", "_data", "date_added", "_display_name", "duration", "_size"};
            } else {
                projection = queryType != 4 ? new String[]{"_id", "_data", "date_added", "_display_name", "_size"} : new String[]{"_id", "_data", "date_added", "_display_name", "_size", "mime_type", "duration", "media_type"};
            }
        }
        String[] selectionArgs;
        // Appending % makes LIKE match any _data beginning with parent. For example, /sdcard/DCIM
        // matches /sdcard/DCIM/a.jpg and also sibling folders that share the prefix, such as
        // /sdcard/DCIM2.
        if (parent.length() != 0) {
            selectionArgs = new String[]{parent + "%"};
        } else {
            selectionArgs = null;
        }
        String selection;
        // The media_type values follow MediaStore.Files.FileColumns: 1 image, 3 video, 2 audio, 0
        // none. Type 1 admits images and videos. Type 4 admits none, audio and video, and the loop
        // filters those rows further.
        if (queryType == 1) {
            selection = "_data like ? AND (media_type=1 OR media_type=3)";
        } else if (queryType != 2 && queryType == 4) {
            selection = "_data like ? AND (media_type=0 OR media_type=2 OR media_type=3)";
        } else {
            selection = "_data like ?";
        }
        // date_added desc returns the newest items first. A null cursor gives an empty list rather
        // than an exception.
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, "date_added desc");
        if (cursor == null) {
            return EmptyLists.emptyList();
        }
        ArrayList<MediaItem2> items = new ArrayList<>();
        // Starts true for types 2 and 4 and stays false for type 3. Type 1 recomputes it for each
        // row, and type 4 sets it on every row it keeps.
        boolean isVideo = queryType == 2 || queryType == 4;
        // Stays -1 for types 1, 2 and 3, because only type 4 reads media_type into it. itemUri
        // lives outside the loop, so below API 30 it stays null for every item.
        int mediaType = -1;
        Uri itemUri = null;
        try {
            int duration = 0;
            // The inner catch ends the loop at the first failing row but keeps the items already
            // added; the outer finally still closes the cursor.
            try {
                while (cursor.moveToNext()) {
                    long id;
                    String path;
                    long dateAdded;
                    String name;
                    long size;
                    if (queryType == 4) {
                        id = cursor.getLong(cursor.getColumnIndex("_id"));
                        path = cursor.getString(cursor.getColumnIndex("_data"));
                        dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                        name = cursor.getString(cursor.getColumnIndex("_display_name"));
                        // Only type 4 replaces a null display name with an empty string, which the
                        // endsWith checks below need.
                        if (name == null) {
                            name = "";
                        }
                        size = cursor.getLong(cursor.getColumnIndex("_size"));
                        mediaType = cursor.getInt(cursor.getColumnIndex("media_type"));
                    } else {
                        id = cursor.getLong(cursor.getColumnIndex("_id"));
                        path = cursor.getString(cursor.getColumnIndex("_data"));
                        dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                        name = cursor.getString(cursor.getColumnIndex("_display_name"));
                        size = cursor.getLong(cursor.getColumnIndex("_size"));
                    }
                    if (queryType == 1) {
                        int type = cursor.getInt(cursor.getColumnIndex("media_type"));
                        System.out.println((Object) (" QUERY_TYPE_ALL  mediaType=" + type + "  "));
                        // Type 1 marks a row as a video only when media_type is 3.
                        isVideo = type == 3;
                    } else if (queryType == 4) {
                        System.out.println((Object) " QUERY_TYPE_VIDEO_IN_ALL ------>");
                        int type = cursor.getInt(cursor.getColumnIndex("media_type"));
                        System.out.println((Object) (" QUERY_TYPE_VIDEO_IN_ALL  mediaType=" + type + "  isVideo=true"));
                        // The selection limits type 4 rows to 0, 2 or 3, so this branch means
                        // media_type 3.
                        if (type != 0 && type != 2) {
                            isVideo = true;
                        } else {
                            // Files without a video media type still count as videos by extension
                            isVideo = StringsKt.endsWith(name, ".mp4", true) || StringsKt.endsWith(name, ".mov", true);
                            if (!isVideo) {
                                // Skipping here happens before the duration and URI work, so the
                                // row is never added.
                                continue;
                            }
                        }
                    }
                    // Reset on each row so that a non-video row records 0 rather than the previous
                    // row's duration.
                    duration = 0;
                    if (isVideo) {
                        duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    }
                    // On API 30 and above, the item URI is built from id. media_type 2 uses the
                    // Audio URI, 3 uses the Video URI, and anything else, including the -1
                    // default, uses the query URI. For example, a type 4 row with id 42 and
                    // media_type 3 becomes the external Video URI with 42 appended.
                    if (Build.VERSION.SDK_INT >= 30) {
                        if (mediaType != 2) {
                            if (mediaType != 3) {
                                itemUri = ContentUris.withAppendedId(uri, id);
                            } else {
                                itemUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                            }
                        } else {
                            itemUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                        }
                    }
                    // date_added is stored in seconds
                    items.add(new MediaItem2(path, name, size, dateAdded * 1000L, duration, isVideo, itemUri, mediaType));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                // An exception from close is swallowed so that the items already built are still
                // returned.
                cursor.close();
            } catch (Exception ignored) {
            }
        }
        return items;
    }

    /**
     * One MediaStore row: date is in milliseconds, duration is 0 unless the row was read as a
     * video, and mediaType is -1 unless type 4 read it.
     */
    public static final class MediaItem2 {
        public final long date;
        public final int duration;
        public final boolean isVideo;
        public final long length;

        public int mediaType;
        @NotNull
        public final String name;
        @NotNull
        public final String path;

        @Nullable
        public Uri uri;

        /**
         * Mask bits 1, 2, 4, 8, 16, 32, 64 and 128 take path, name, length, date, duration,
         * isVideo, uri and mediaType from mediaItem2 instead of the arguments. For example, mask
         * 192 keeps the source's uri and mediaType.
         */
        public static MediaItem2 copy$default(MediaItem2 mediaItem2, String path, String name, long length, long date, int duration, boolean isVideo, Uri uri, int mediaType, int mask, Object unused) {
            if ((mask & 1) != 0) {
                path = mediaItem2.path;
            }
            if ((mask & 2) != 0) {
                name = mediaItem2.name;
            }
            String newName = name;
            if ((mask & 4) != 0) {
                length = mediaItem2.length;
            }
            long newLength = length;
            if ((mask & 8) != 0) {
                date = mediaItem2.date;
            }
            long newDate = date;
            if ((mask & 16) != 0) {
                duration = mediaItem2.duration;
            }
            int newDuration = duration;
            if ((mask & 32) != 0) {
                isVideo = mediaItem2.isVideo;
            }
            boolean newIsVideo = isVideo;
            if ((mask & 64) != 0) {
                uri = mediaItem2.uri;
            }
            Uri newUri = uri;
            if ((mask & 128) != 0) {
                mediaType = mediaItem2.mediaType;
            }
            return mediaItem2.copy(path, newName, newLength, newDate, newDuration, newIsVideo, newUri, mediaType);
        }

        @NotNull
        public final String component1() {
            return this.path;
        }

        @NotNull
        public final String component2() {
            return this.name;
        }

        public final long component3() {
            return this.length;
        }

        public final long component4() {
            return this.date;
        }

        public final int component5() {
            return this.duration;
        }

        public final boolean component6() {
            return this.isVideo;
        }

        @Nullable
        public final Uri component7() {
            return this.uri;
        }

        public final int component8() {
            return this.mediaType;
        }

        @NotNull
        public final MediaItem2 copy(@NotNull String path, @NotNull String name, long length, long date, int duration, boolean isVideo, @Nullable Uri uri, int mediaType) {
            return new MediaItem2(path, name, length, date, duration, isVideo, uri, mediaType);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MediaItem2)) {
                return false;
            }
            MediaItem2 mediaItem2 = (MediaItem2) other;
            return ValueChecks.areEqual(this.path, mediaItem2.path) && ValueChecks.areEqual(this.name, mediaItem2.name) && this.length == mediaItem2.length && this.date == mediaItem2.date && this.duration == mediaItem2.duration && this.isVideo == mediaItem2.isVideo && ValueChecks.areEqual(this.uri, mediaItem2.uri) && this.mediaType == mediaItem2.mediaType;
        }

        @Override
        public int hashCode() {
            // Chains all eight fields with multiplier 31 in the same order that equals compares
            // them; a null uri adds 0.
            int hashCode = ((((((((((this.path.hashCode() * 31) + this.name.hashCode()) * 31) + Long.hashCode(this.length)) * 31) + Long.hashCode(this.date)) * 31) + this.duration) * 31) + Boolean.hashCode(this.isVideo)) * 31;
            int uriHash = 0;
            Uri uri = this.uri;
            if (uri != null) {
                uriHash = uri.hashCode();
            }
            return ((hashCode + uriHash) * 31) + this.mediaType;
        }

        @Override
        @NotNull
        public String toString() {
            return "MediaItem(path=" + this.path + ", name=" + this.name + ", length=" + this.length + ", date=" + this.date + ", duration=" + this.duration + ", isVideo=" + this.isVideo + ", uri=" + this.uri + ", mediaType=" + this.mediaType + ')';
        }

        public MediaItem2(@NotNull String path, @NotNull String name, long length, long date, int duration, boolean isVideo, @Nullable Uri uri, int mediaType) {
            this.path = path;
            this.name = name;
            this.length = length;
            this.date = date;
            this.duration = duration;
            this.isVideo = isVideo;
            this.uri = uri;
            this.mediaType = mediaType;
        }

        public MediaItem2(String path, String name, long length, long date, int duration, boolean isVideo, Uri uri, int mediaType, int mask, ConstructorMarker marker) {
            // Mask bit 64 replaces uri with null and bit 128 replaces mediaType with -1; all other
            // arguments pass through unchanged.
            this(path, name, length, date, duration, isVideo, (mask & 64) != 0 ? null : uri, (mask & 128) != 0 ? -1 : mediaType);
        }

        public final int getMediaType() {
            return this.mediaType;
        }

        @NotNull
        public final String getName() {
            return this.name;
        }

        @NotNull
        public final String getPath() {
            return this.path;
        }

        public final boolean isVideo() {
            return this.isVideo;
        }

        @Nullable
        public final Uri getUri() {
            return this.uri;
        }

        public final void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public final void setUri(@Nullable Uri uri) {
            this.uri = uri;
        }

        public final long getLength() {
            return this.length;
        }

        public final long getDate() {
            return this.date;
        }

        public final int getDuration() {
            return this.duration;
        }
    }
}
