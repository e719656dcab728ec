package unnamed;

import java.util.Collection;
import java.util.List;

import javax.annotation.CheckForNull;
import com.google.common.collect.ForwardingMultimap;
import com.google.common.annotations.GwtCompatible;

@GwtCompatible
@CompatibleMarker2
public abstract class ForwardingListMultimap<K, V> extends ForwardingMultimap<K, V> implements ListMultimap<K, V> {
    @Override
    public abstract ListMultimap<K, V> delegate();

    @Override
    public List<V> getList(@Nullable2 K k) {
        return delegate().getList(k);
    }

    @ApiMarker2
    @Override
    public List<V> removeAllList(@CheckForNull Object obj) {
        return delegate().removeAllList(obj);
    }

    @ApiMarker2
    @Override
    public List<V> replaceValuesList(@Nullable2 K k, Iterable<? extends V> iterable) {
        return delegate().replaceValuesList(k, iterable);
    }

    @Override
    public Collection get(@Nullable2 Object obj) {
        // The cast is unchecked. A key of another type is not rejected here and reaches the
        // delegate.
        return getList((K) obj);
    }

    @Override
    @ApiMarker2
    public Collection removeAll(@CheckForNull Object obj) {
        return removeAllList(obj);
    }

    @Override
    @ApiMarker2
    public Collection replaceValues(@Nullable2 Object obj, Iterable iterable) {
        return replaceValuesList((K) obj, iterable);
    }
}
