package unnamed;

import java.io.File;

/**
 * A disk cache that stores nothing. Every get misses, and put never calls the writer.
 */
public class NoOpCache implements DiskCache {
    @Override
    public File get( CacheKey key) {
        return null;
    }
    @Override
    public void delete( CacheKey key) {

    }

    @Override
    public void put( CacheKey key,  DiskCache.Writer writer) {

    }

    @Override
    public void clear() {

    }

    public static final class NoOpCacheFactory implements DiskCache.Factory {
        @Override
        public DiskCache build() {
            return new NoOpCache();
        }
    }
}
