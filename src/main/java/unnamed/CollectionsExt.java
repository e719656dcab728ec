package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's sortedWith under a shrunk name (MediaCaseKt). */
public final class CollectionsExt {
    private CollectionsExt() {}

    public static <T> List<T> sortedWith(Iterable<? extends T> items, java.util.Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }
}
