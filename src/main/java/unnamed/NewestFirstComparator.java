/*
 * Orders log files newest first by modification time, so pruneLogs can keep the ten newest.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class NewestFirstComparator<T> implements Comparator<File> {
    @Override
    public final int compare(File file, File file2) {
        return Long.compare(file2.lastModified(), file.lastModified());
    }
}
