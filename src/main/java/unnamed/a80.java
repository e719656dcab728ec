package unnamed;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

/** kotlin.collections.CollectionsKt under its shrunk names. */
public final class a80 {
    public static <T> List<T> J() { return CollectionsKt.emptyList(); }

    @SafeVarargs
    public static <T> List<T> Q(T... elements) { return CollectionsKt.listOf(elements); }

    public static IntRange K(Collection<?> collection) { return CollectionsKt.getIndices(collection); }

    public static void b0() { throw new ArithmeticException("Index overflow has happened."); }
}
