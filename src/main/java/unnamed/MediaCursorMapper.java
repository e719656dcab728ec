/*
 * Turns database cursor rows into Media objects whose paths sit under a root path. initColumns
 * must run before mapRow, since it looks up the column positions by name that mapRow reads with.
 * The media path comes from the subFileName column when that name has an mp4 extension part, and
 * from fileName otherwise. The thumbnail URL comes from thumbpath, and the type and file name are
 * derived from the built path.
 */
package unnamed;

import android.database.Cursor;

import com.drameria.acase.bean.Media;
import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;
public final class MediaCursorMapper implements CursorMapping.RowMapper<Media> {
    @NotNull
    public final String rootPath;
    public int subFileNameIndex;
    public int fileNameIndex;
    public int thumbPathIndex;
    public int mimeIndex;
    public int sizeIndex;
    public int ctimeIndex;

    public MediaCursorMapper(@NotNull String rootPath) {
        rootPath.getClass();
        this.rootPath = rootPath;
        // -1 marks a column not looked up yet; ctimeIndex stays -1 unless the cursor has a ctime
        // column, and mapRow never reads it.
        this.subFileNameIndex = -1;
        this.fileNameIndex = -1;
        this.thumbPathIndex = -1;
        this.mimeIndex = -1;
        this.sizeIndex = -1;
        this.ctimeIndex = -1;
    }

    @Override
    @NotNull
    public Media mapRow(@NotNull Cursor cursor) {
        cursor.getClass();
        Media media = new Media();
        String subFileName = cursor.getString(this.subFileNameIndex);
        // Throws NullPointerException when the subFileName value is null.
        subFileName.getClass();
        // Takes the last "/" segment, splits it on "." and checks whether any piece is exactly
        // "mp4": "a/b/clip.mp4" gives "clip" and "mp4", so true, while "a/mp4dir/x.jpg" gives
        // false.
        boolean isMp4 = StringsKt.split((CharSequence) CollectionsKt.last(StringsKt.split(subFileName, new String[]{"/"}, false, 0)), new String[]{"."}, false, 0).contains("mp4");
        if (isMp4) {
            media.setPath(this.rootPath + subFileName);
        } else {
            media.setPath(this.rootPath + cursor.getString(this.fileNameIndex));
        }

        media.setSize(cursor.getLong(this.sizeIndex));
        media.setThumbUrl(this.rootPath + cursor.getString(this.thumbPathIndex));
        media.setType(this.getMediaType(media.getPath()));
        // Only a path containing "/" gets a file name, its last segment; for example,
        // "/root/sub/x.jpg" yields "x.jpg".
        if (StringsKt.contains(media.getPath(), "/", false)) {
            media.setFileName((String) CollectionsKt.last(StringsKt.split(media.getPath(), new String[]{"/"}, false, 0)));
        }

        return media;
    }

    private final String buildThumbPath(String path) {
        String realFileName = (String) CollectionsKt.last(StringsKt.split(path, new String[]{"/"}, false, 0));
        // Removes every occurrence of the file name from the path, then appends ".t/", the name up
        // to its first dot, and ".jpg"; for example, "/d/v.mp4" becomes "/d/.t/v.jpg".
        String thumbPath = StringsKt.replace(path, realFileName, "", false) + ".t/" + (String) CollectionsKt.first(StringsKt.split(realFileName, new String[]{"."}, false, 0)) + ".jpg";
        System.out.println("tPathtPath  " + thumbPath);
        return thumbPath;
    }

    @Override
    public void initColumns(@NotNull Cursor cursor) {
        cursor.getClass();
        this.thumbPathIndex = cursor.getColumnIndex("thumbpath");
        this.fileNameIndex = cursor.getColumnIndex("fileName");
        this.subFileNameIndex = cursor.getColumnIndex("subFileName");
        this.sizeIndex = cursor.getColumnIndex("size");
        if (cursor.getColumnIndex("ctime") != -1) {
            this.ctimeIndex = cursor.getColumnIndex("ctime");
        }

    }

    // 1 for jpg images, 2 for everything else.
    public final int getMediaType(String fileName) {
        // Matches the substring anywhere in the text, not only the extension; jpg is tested first,
        // so a path containing both gives 1.
        return StringsKt.contains(fileName, "jpg", false) ? 1 : StringsKt.contains(fileName, "mp4", false) ? 2 : 2;
    }
}
