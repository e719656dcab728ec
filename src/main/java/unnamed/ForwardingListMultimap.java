/*
 * Forwards every list-multimap call to the multimap returned by delegate(), so a subclass only has
 * to supply delegate and override what it wants to change. The general Multimap methods get,
 * removeAll and replaceValues are sent to the List-returning versions, so overriding a List
 * version also changes its general counterpart.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import javax.annotation.CheckForNull;
import com.google.common.collect.ForwardingMultimap;
import com.google.common.annotations.GwtCompatible;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public abstract class ForwardingListMultimap<K, V> extends ForwardingMultimap<K, V> implements ListMultimap<K, V> {
    /**
     * Narrows the return type so the List-returning calls can be made on the delegate without
     * casts.
     */
    @Override
    public abstract ListMultimap<K, V> delegate();

    @Override
    public List<V> getList(@ParametricNullness K k) {
        return delegate().getList(k);
    }

    @ApiMarker2
    @Override
    public List<V> removeAllList(@CheckForNull Object obj) {
        return delegate().removeAllList(obj);
    }

    @ApiMarker2
    @Override
    public List<V> replaceValuesList(@ParametricNullness K k, Iterable<? extends V> iterable) {
        return delegate().replaceValuesList(k, iterable);
    }

    @Override
    public Collection get(@ParametricNullness Object obj) {
        // The unchecked cast is not checked at runtime, so a key of the wrong type reaches the
        // delegate unchanged.
        return getList((K) obj);
    }

    @Override
    @ApiMarker2
    public Collection removeAll(@CheckForNull Object obj) {
        return removeAllList(obj);
    }

    @Override
    @ApiMarker2
    public Collection replaceValues(@ParametricNullness Object obj, Iterable iterable) {
        return replaceValuesList((K) obj, iterable);
    }
}
