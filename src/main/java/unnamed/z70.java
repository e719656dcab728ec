package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections (CollectionsKt__CollectionsJVMKt) under its shrunk name. */
public final class z70 {
    private z70() {
    }

    /** listOf(element) */
    public static <T> List<T> l(T element) {
        return CollectionsKt.listOf(element);
    }
}
