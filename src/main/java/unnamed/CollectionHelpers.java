package unnamed;

import java.util.Collection;

/** The collection size Kotlin's mapping functions start from (the default when unknown). */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static int sizeOrDefault(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }
}
