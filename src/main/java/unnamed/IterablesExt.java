package unnamed;

/** Kotlin's collectionSizeOrDefault under a shrunk name (MediaCaseKt): the size of a collection, else the default. */
public final class IterablesExt {
    private IterablesExt() {}

    public static int collectionSizeOrDefault(Iterable<?> items, int defaultSize) {
        return items instanceof java.util.Collection ? ((java.util.Collection<?>) items).size() : defaultSize;
    }
}
