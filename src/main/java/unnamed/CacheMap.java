package unnamed;

/** A small map (androidx.collection's ArrayMap). */
public class CacheMap<K, V> extends androidx.collection.ArrayMap<K, V> {
}
