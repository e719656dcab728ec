package unnamed;

import java.util.Collections;
import java.util.Set;
import kotlin.collections.SetsKt;

/** Set builders of the Kotlin collections facade: a builder set is filled, then build makes it read-only. */
public class SetFactory {
    public static <E> Set<E> newBuilder() { return SetsKt.createSetBuilder(); }

    public static <E> Set<E> newBuilder(int capacity) { return SetsKt.createSetBuilder(capacity); }

    public static <E> Set<E> build(Set<E> builder) { return SetsKt.build(builder); }

    public static <T> Set<T> setOf(T element) { return Collections.singleton(element); }

    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) { return kotlin.collections.SetsKt.setOf(elements); }
}
