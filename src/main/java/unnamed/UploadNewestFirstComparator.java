/*
 * Orders upload zips newest first by modification time, so clearUploads can keep the three newest.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class UploadNewestFirstComparator<T> implements Comparator<File> {
    @Override
    public final int compare(File file, File file2) {
        return Long.compare(file2.lastModified(), file.lastModified());
    }
}
