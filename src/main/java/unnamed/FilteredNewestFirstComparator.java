/*
 * Orders the log files that match a session label newest first by modification time, for
 * listLogFiles.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class FilteredNewestFirstComparator<T> implements Comparator<File> {
    @Override
    public final int compare(File file, File file2) {
        return Long.compare(file2.lastModified(), file.lastModified());
    }
}
