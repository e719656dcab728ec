package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** List helpers (Kotlin's listOf / emptyList). */
public final class EmptyLists {
    private EmptyLists() {
    }

    public static <T> List<T> emptyList() {
        return CollectionsKt.emptyList();
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
