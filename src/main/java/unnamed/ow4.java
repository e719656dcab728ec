package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** kotlin.collections (SetsKt__SetsKt) under its shrunk name. */
public final class ow4 {
    private ow4() {
    }

    /** emptySet */
    public static <T> Set<T> k() {
        return SetsKt.emptySet();
    }

    /** setOf(vararg) */
    @SafeVarargs
    public static <T> Set<T> u(T... elements) {
        return SetsKt.setOf(elements);
    }
}
