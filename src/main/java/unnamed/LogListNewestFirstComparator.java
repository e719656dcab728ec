/*
 * Orders all log files newest first by modification time when listLogFiles gets no label.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * 根据时间戳倒序
 */
public final class LogListNewestFirstComparator<T> implements Comparator<File> {
    @Override
    public final int compare(File file, File file2) {
        return Long.compare(file2.lastModified(), file.lastModified());
    }
}
