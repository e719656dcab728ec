/*
 * Orders files oldest first by modification time, for the size pass in pruneLogs.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * 按时间排序
 */
public final class AscendingAgeComparator<T> implements Comparator<File> {
    @Override
    public final int compare(File file, File file2) {
        return Long.compare(file.lastModified(), file2.lastModified());
    }
}
