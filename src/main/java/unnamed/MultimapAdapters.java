/*
 * Forward to a raw SetMultimap's get, removeAll and replaceValues, each in a Set-typed and a
 * Collection-typed variant that return the same object.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * Static helpers that forward to the set-returning get, removeAll and replaceValues methods of a
 * {@link com.google.common.collect.SetMultimap}.
 */
public final class MultimapAdapters {

    public static Set getSet(com.google.common.collect.SetMultimap multimap, @ParametricNullness Object key) {
        // Returns the live view of key's values, empty when the key is absent; changes to it write
        // through to the multimap.
        return multimap.get(key);
    }

    public static Collection getCollection(com.google.common.collect.SetMultimap multimap, @ParametricNullness Object key) {
        return multimap.get(key);
    }

    @ApiMarker2
    public static Set removeAllSet(com.google.common.collect.SetMultimap multimap, @CheckForNull Object key) {
        // Returns the removed values, empty when the key had none; the key may be null.
        return multimap.removeAll(key);
    }

    @ApiMarker2
    public static Collection removeAllCollection(com.google.common.collect.SetMultimap multimap, @CheckForNull Object key) {
        return multimap.removeAll(key);
    }

    @ApiMarker2
    public static Set replaceValuesSet(com.google.common.collect.SetMultimap multimap, @ParametricNullness Object key, Iterable values) {
        // Returns the values key held before they were replaced by those in values.
        return multimap.replaceValues(key, values);
    }

    @ApiMarker2
    public static Collection replaceValuesCollection(com.google.common.collect.SetMultimap multimap, @ParametricNullness Object key, Iterable values) {
        return multimap.replaceValues(key, values);
    }
}
