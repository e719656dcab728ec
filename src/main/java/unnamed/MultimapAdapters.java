package unnamed;

import java.util.Collection;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * Static helpers that forward to the set-returning get, removeAll and replaceValues methods of a
 * {@link MultimapSource}.
 */
public final class MultimapAdapters {

    public static Set getSet(MultimapSource multimap, @Nullable3 Object key) {
        return multimap.getAsSet(key);
    }

    /**
     * Makes the same call as getSet, with the Set returned typed as Collection. Each other
     * Collection variant likewise shares its Set method.
     */
    public static Collection getCollection(MultimapSource multimap, @Nullable3 Object key) {
        return multimap.getAsSet(key);
    }

    @ApiMarker2
    public static Set removeAllSet(MultimapSource multimap, @CheckForNull Object key) {
        return multimap.removeAllAsSet(key);
    }

    @ApiMarker2
    public static Collection removeAllCollection(MultimapSource multimap, @CheckForNull Object key) {
        return multimap.removeAllAsSet(key);
    }

    @ApiMarker2
    public static Set replaceValuesSet(MultimapSource multimap, @Nullable3 Object key, Iterable values) {
        return multimap.replaceValuesAsSet(key, values);
    }

    @ApiMarker2
    public static Collection replaceValuesCollection(MultimapSource multimap, @Nullable3 Object key, Iterable values) {
        return multimap.replaceValuesAsSet(key, values);
    }
}
