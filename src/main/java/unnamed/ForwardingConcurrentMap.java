/*
 * Passes every ConcurrentMap call through to the map returned by delegate(), so a subclass
 * overrides only the operations it wants to change. The atomic operations putIfAbsent, remove(key,
 * value) and both replace forms are each forwarded as a single call, so their atomicity is
 * whatever the delegate provides.
 */
package unnamed;

import java.util.concurrent.ConcurrentMap;

import javax.annotation.CheckForNull;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

@ApiMarker2
@ElementTypesAreNonnullByDefault
public abstract class ForwardingConcurrentMap<K, V> extends com.google.common.collect.ForwardingMap<K, V> implements ConcurrentMap<K, V> {
    /**
     * Narrows the delegate type so the ConcurrentMap-only methods below can be forwarded without
     * casts.
     */
    @Override // com.google.common.collect.ForwardingMap
    public abstract ConcurrentMap<K, V> delegate();

    @Override // java.util.concurrent.ConcurrentMap
    @CheckForNull
    @CanIgnoreReturnValue
    public V putIfAbsent(K key, V value) {
        return delegate().putIfAbsent(key, value);
    }

    @Override // java.util.concurrent.ConcurrentMap
    @CanIgnoreReturnValue
    public boolean remove(@CheckForNull Object key, @CheckForNull Object value) {
        return delegate().remove(key, value);
    }

    @Override // java.util.concurrent.ConcurrentMap
    @CheckForNull
    @CanIgnoreReturnValue
    public V replace(K key, V value) {
        return delegate().replace(key, value);
    }

    @Override // java.util.concurrent.ConcurrentMap
    @CanIgnoreReturnValue
    public boolean replace(K key, V oldValue, V newValue) {
        return delegate().replace(key, oldValue, newValue);
    }
}
