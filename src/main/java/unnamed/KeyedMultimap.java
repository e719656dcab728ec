/*
 * Combines FilteredMultimapView with SetMultimap and narrows asMap() to return a SetMultimap.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public interface KeyedMultimap<K, V> extends FilteredMultimapView<K, V>, SetMultimap<K, V> {
    @Override
    SetMultimap<K, V> asMap();
}
