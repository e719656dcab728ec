package unnamed;

import java.util.Map;

/**
 * A Map that also exposes its backing map through getMap, declared non-null.
 */
public interface MapWrapper<K, V> extends Map<K, V>, MapWithDefault<K, V>, MutableMapMarker {
    @Override
    @NonNull2
    Map<K, V> getMap();
}
