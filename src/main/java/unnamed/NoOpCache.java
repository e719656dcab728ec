/*
 * A Glide DiskCache that stores nothing: get always returns null, so every lookup misses, and put,
 * delete and clear do nothing, so the writer passed to put is never called. The nested factory
 * builds a new instance on each build call.
 */
package unnamed;

import java.io.File;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;

public class NoOpCache implements DiskCache {
    @Override
    public File get( Key key) {
        return null;
    }
    @Override
    public void delete( Key key) {

    }

    @Override
    public void put( Key key,  DiskCache.Writer writer) {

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
