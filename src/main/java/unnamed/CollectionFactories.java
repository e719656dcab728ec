/*
 * Gives Java callers Kotlin's shared empty list, which is read-only.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's emptyList. */
public final class CollectionFactories {
    private CollectionFactories() {
    }

    public static <T> List<T> emptyList() {
        return CollectionsKt.emptyList();
    }
}
