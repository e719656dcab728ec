/*
 * Maps database cursor rows to Media objects. bindColumns looks up the positions of the file, time
 * and size columns once, and mapRow reads each row through those cached indices, building the path
 * from a fixed prefix and deriving a thumbnail URL. bindColumns must run before mapRow, because
 * the indices start at -1.
 */
package unnamed;

import android.database.Cursor;

import com.drameria.acase.bean.Media;
import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class MediaCursorMapper2 implements CursorReader.RowMapper<Media> {
    @NotNull
    public final String pathPrefix;

    public int fileIndex;

    public int timeIndex;

    public int sizeIndex;

    public MediaCursorMapper2(@NotNull String pathPrefix) {
        this.pathPrefix = pathPrefix;
        this.fileIndex = -1;
        this.timeIndex = -1;
        this.sizeIndex = -1;
    }

    @Override
    public void bindColumns(@NotNull Cursor cursor) {
        this.fileIndex = cursor.getColumnIndex("file");
        this.timeIndex = cursor.getColumnIndex("time");
        this.sizeIndex = cursor.getColumnIndex("size");
    }

    @Override
    @NotNull
    public Media mapRow(@NotNull Cursor cursor) {
        Media media = new Media();
        media.setPath(this.pathPrefix + cursor.getString(this.fileIndex));
        // The time column is multiplied by 1000, so seconds become milliseconds.
        media.setDate(cursor.getLong(this.timeIndex) * 1000L);
        media.setSize(cursor.getLong(this.sizeIndex));
        media.setThumbUrl(this.thumbUrlFor(media.getPath()));
        return media;
    }

    // 图片直接作为缩略图，其他文件取同名的 "_ths.jpg"
    public final String thumbUrlFor(String path) {
        boolean isJpg = StringsKt.endsWith(path, "jpg", true);
        // Example: "/a/clip.mp4" gives "/a/clip_ths.jpg"; a path with no dot is kept whole, so
        // "/a/clip" also gives "/a/clip_ths.jpg"; "x.JPG" matches case-insensitively and is
        // returned unchanged.
        return isJpg ? path : StringsKt.substringBeforeLast(path, ".", path) + "_ths.jpg";
    }
}
