package unnamed;

import kotlin.collections.CollectionsKt;

/** kotlin.collections (CollectionsKt__IterablesKt) under its shrunk name. */
public final class b80 {
    private b80() {
    }

    /** collectionSizeOrDefault: the size of a collection, else the default. */
    public static int d0(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
