package unnamed;

import kotlin.collections.CollectionsKt;

/** Kotlin's Iterable.contains as compiled callers name it. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static <T> boolean contains(Iterable<? extends T> iterable, T element) {
        return CollectionsKt.contains(iterable, element);
    }
}
