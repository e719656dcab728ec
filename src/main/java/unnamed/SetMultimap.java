/*
 * Multimap variant whose value groups are sets: getSet, removeAllSet and replaceValuesSet return
 * Set<V> for a key, and entrySet returns the entries as a set. The other members redeclare
 * Multimap methods, several with raw Collection or Object types, so calls through them lose the
 * element type.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;
import com.google.common.collect.Multimap;
import com.google.common.annotations.GwtCompatible;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public interface SetMultimap<K, V> extends Multimap<K, V> {
    @ApiMarker
    Set<V> removeAllSet(@CheckForNull Object key);

    @ApiMarker
    Set<V> replaceValuesSet(@ParametricNullness K key, Iterable<? extends V> values);

    Set<Map.Entry<K, V>> entrySet();

    @Override
    boolean equals(@CheckForNull Object object);

    @Override
    Collection entries();
    Set<V> getSet(@ParametricNullness K key);
    @Override
    @ApiMarker
    Collection removeAll(@CheckForNull Object key);
    @Override
    @ApiMarker
    Collection replaceValues(@ParametricNullness Object key, Iterable values);
    @Override
    Collection get(@ParametricNullness Object key);
    @Override
    Map<K, Collection<V>> asMap();
}
