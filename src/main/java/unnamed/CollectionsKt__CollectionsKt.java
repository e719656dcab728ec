package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Callers' name for kotlin-stdlib's collection builders; delegates to kotlin.collections.CollectionsKt. */
public final class CollectionsKt__CollectionsKt {
    private CollectionsKt__CollectionsKt() {
    }

    public static <T> List<T> emptyList() {
        return CollectionsKt.emptyList();
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
