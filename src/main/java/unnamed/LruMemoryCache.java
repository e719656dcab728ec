package unnamed;

/** A memory cache holding at most maxSize entries, dropping the least recently used. */
public class LruMemoryCache<K, V> extends androidx.collection.LruCache<K, V> {
    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }
}
