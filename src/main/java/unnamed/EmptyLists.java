package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** List helpers of the Kotlin collections facade. */
public class EmptyLists {
    public static <T> List<T> emptyList() { return CollectionsKt.emptyList(); }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) { return CollectionsKt.listOf(elements); }

    public static <T> int getLastIndex(List<? extends T> list) { return list.size() - 1; }

    public static void throwIndexOverflow() { throw new ArithmeticException("Index overflow has happened."); }

    public static void throwCountOverflow() { throw new ArithmeticException("Count overflow has happened."); }
}
