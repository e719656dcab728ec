/*
 * A Map that also exposes a backing map through getMap, redeclared here with a non-null result.
 */
package unnamed;

import java.util.Map;
import org.jetbrains.annotations.NotNull;

public interface MapWrapper<K, V> extends Map<K, V>, MapWithDefault<K, V>, MutableMapMarker {
    @Override
    @NotNull
    Map<K, V> getMap();
}
