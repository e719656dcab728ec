package unnamed;

/** A map whose entries can be read by index (androidx.collection's SimpleArrayMap). */
public class IndexedArrayMap<K, V> extends androidx.collection.SimpleArrayMap<K, V> {
}
