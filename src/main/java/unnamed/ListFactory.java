package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A new empty mutable list with the given starting capacity. */
public final class ListFactory {
    private ListFactory() {
    }

    public static <T> List<T> create(int capacity) {
        return new ArrayList<>(capacity);
    }

    /** kotlin's listOf(elements). */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    public static <T> List<T> emptyList() {
        return kotlin.collections.CollectionsKt.emptyList();
    }
}
