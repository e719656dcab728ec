/*
 * Builds a FileDiskCache of maxSize in a directory that is resolved only when build runs. The
 * directory comes from a directory and name, from one path, or from a given DirectoryProvider.
 * build returns null when the provider yields null or when the directory is missing and cannot be
 * created.
 */
package unnamed;

import java.io.File;

public class DiskCacheBuilder implements DiskCache.Builder {
    public interface DirectoryProvider {
        File getFile();
    }
    public final long maxSize;
    public final DirectoryProvider directoryProvider;

    public DiskCacheBuilder(final String directory, final String name, final long maxSize) {
        this(new DirectoryProvider() {
            @Override
            public File getFile() {
                return new File(directory, name);
            }
        }, maxSize);
    }

    public DiskCacheBuilder(final String path, final long maxSize) {
        this(new DirectoryProvider() {
            @Override
            public File getFile() {
                return new File(path);
            }
        }, maxSize);
    }

    public DiskCacheBuilder(final DirectoryProvider directoryProvider, final long maxSize) {
        this.maxSize = maxSize;
        this.directoryProvider = directoryProvider;
    }

    @Override
    public DiskCache build() {
        final File file = directoryProvider.getFile();
        if (file == null) {
            return null;
        }
        // An existing directory is used as is, and only a missing one is created, parents
        // included.
        if (!file.isDirectory() && !file.mkdirs()) {
            return null;
        }
        return FileDiskCache.create(file, maxSize);
    }
}
