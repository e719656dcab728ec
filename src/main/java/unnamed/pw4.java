package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** kotlin.collections (SetsKt___SetsKt) under its shrunk name. */
public final class pw4 {
    private pw4() {
    }

    /** plus: the set with the elements added. */
    public static <T> Set<T> D(Set<? extends T> set, Iterable<? extends T> elements) {
        return SetsKt.plus(set, elements);
    }
}
