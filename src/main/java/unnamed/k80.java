package unnamed;

import java.util.Collection;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** kotlin.collections functions under their compiled short names. */
public final class k80 {
    private k80() {
    }

    /** indexOf */
    public static <T> int h3(Iterable<? extends T> iterable, T element) {
        return CollectionsKt.indexOf(iterable, element);
    }

    /** joinToString with defaults (mask bits choose the defaults: ", " separator, no prefix/postfix, no limit). */
    @SuppressWarnings("unchecked")
    public static <T> String r3(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform, int mask, Object marker) {
        return CollectionsKt.joinToString(iterable,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    /** toSet */
    public static <T> Set<T> f6(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }

    /** plus: the list of the collection's elements followed by the others. */
    public static <T> java.util.List<T> J4(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.plus(collection, elements);
    }
}
