package unnamed;

import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

/** Mutable-collection helpers of the Kotlin collections facade. */
public final class CollectionsKtCore {
    public static <T> boolean addAll(Collection<? super T> collection, T[] elements) { return CollectionsKt.addAll(collection, elements); }

    public static <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) { return CollectionsKt.addAll(collection, elements); }

    public static <T> boolean addAll(Collection<? super T> collection, Sequence<? extends T> elements) { return CollectionsKt.addAll(collection, elements); }

    public static <T> boolean removeAll(Collection<? super T> collection, T[] elements) { return CollectionsKt.removeAll(collection, elements); }

    public static <T> boolean removeAll(Collection<? super T> collection, Sequence<? extends T> elements) { return CollectionsKt.removeAll(collection, elements); }

    /** The argument as a Collection: a Collection stays as it is, any other Iterable is copied to a list. */
    public static <T> Collection<T> asCollection(Iterable<? extends T> elements) {
        return elements instanceof Collection ? (Collection<T>) elements : CollectionsKt.toList(elements);
    }
}
