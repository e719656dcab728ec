package unnamed;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;

/** Cache key helpers for {@link DataSpec}. */
public final class CacheKeys {

    static {
        CacheKeyFactory factory = CacheKeyFactory.DEFAULT;
    }

    /** Returns the data spec's custom key, or its URI if it has none. */
    public static String getCacheKey(DataSpec dataSpec) {
        // A non-null key takes precedence over the URI, so specs with different URIs but the same
        // key map to one cache key.
        if(dataSpec.key!=null){
            return dataSpec.key;
        }
        return dataSpec.uri.toString();
    }
}
