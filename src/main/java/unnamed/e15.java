package unnamed;

/** androidx.collection.SimpleArrayMap under its shrunk name. */
public class e15<K, V> extends androidx.collection.SimpleArrayMap<K, V> {}
