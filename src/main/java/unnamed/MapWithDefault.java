package unnamed;

public interface MapWithDefault<K, V> extends java.util.Map<K, V> { java.util.Map<K, V> getMap(); V getOrImplicitDefault(K key); }
