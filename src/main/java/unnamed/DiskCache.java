package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.io.File;

/**
 * Describes a disk cache whose entries are addressed by {@link Key}.
 */
public interface DiskCache {

    /**
     * May return null, so callers must check before use.
     */
    @Nullable
    File getFile(Key key);

    void delete(Key key);

    void getFileFiltered(Key key, DiskFileFilter disCacheEntryFilter);

    void clear();

    /**
     * Builds a {@link DiskCache}.
     */
    interface Builder {
        /** 250MB of cache */
        int DEFAULT_MAX_SIZE = 250 * 1024 * 1024;

        String DEFAULT_DIR_NAME = "image_manager_disk_cache";

        /**
         * May return null instead of a cache.
         */
        @Nullable
        DiskCache build();
    }

    interface DiskFileFilter {
        boolean accept(@NonNull File file);
    }
}
