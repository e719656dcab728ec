/*
 * Kotlin-style set arithmetic on copies: plus adds one element, an array, a Sequence or an
 * Iterable to a new LinkedHashSet seeded with the source set, and minus removes them. The source
 * set is only read. Results keep the source order, with added elements after it. Capacities are
 * presized through MapsJvmKt.mapCapacity from the known or estimated final size. The getClass
 * calls throw NullPointerException on a null receiver or argument.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.internal.InlineOnly;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.sequences.Sequence;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\n_Sets.kt\nKotlin\n*S Kotlin\n*F\n+ 1 _Sets.kt\nkotlin/collections/SetsKt___SetsKt\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,140:1\n865#2,2:141\n855#2,2:143\n1#3:145\n*S KotlinDebug\n*F\n+ 1 _Sets.kt\nkotlin/collections/SetsKt___SetsKt\n*L\n29#1:141,2\n53#1:143,2\n*E\n")
public class SetsUtil extends SetBuildersKt {
    @NotNull
    public static final <T> Set<T> plus(@NotNull Set<? extends T> set, T element) {
        set.getClass();
        // Size plus one leaves room for the added element; a 3-element set asks mapCapacity for 4.
        LinkedHashSet<T> result = new LinkedHashSet<>(MapsJvmKt.mapCapacity(set.size() + 1));
        result.addAll(set);
        result.add(element);
        return result;
    }

    @InlineOnly
    public static final <T> Set<T> plusElementCopy(Set<? extends T> set, T element) {
        set.getClass();
        return plus(set, element);
    }

    @NotNull
    public static final <T> Set<T> plus(@NotNull Set<? extends T> set, @NotNull T[] elements) {
        set.getClass();
        elements.getClass();
        // Sized for the case where no array element is already present; for example, 3 set
        // elements plus 2 array elements ask for 5.
        LinkedHashSet<T> result = new LinkedHashSet<>(MapsJvmKt.mapCapacity(set.size() + elements.length));
        result.addAll(set);
        CollectionsKtCore.addAll(result, elements);
        return result;
    }

    @NotNull
    public static final <T> Set<T> plus(@NotNull Set<? extends T> set, @NotNull Sequence<? extends T> elements) {
        set.getClass();
        elements.getClass();
        // A Sequence's length is unknown before it is consumed, so twice the set size is used as
        // an estimate; the LinkedHashSet still grows if more elements are added.
        LinkedHashSet<T> result = new LinkedHashSet<>(MapsJvmKt.mapCapacity(set.size() * 2));
        result.addAll(set);
        CollectionsKtCore.addAll(result, elements);
        return result;
    }

    @NotNull
    public static <T> Set<T> plus(@NotNull Set<? extends T> set, @NotNull Iterable<? extends T> elements) {
        set.getClass();
        elements.getClass();
        Number size = IterablesKt.collectionSizeOrNull(elements);
        int expectedSize;
        // A non-null size gives the exact upper bound, for example 4 + 3 = 7. Otherwise the
        // estimate doubles the set size, as in the Sequence overload.
        if (size != null) {
            int intValue = size.intValue();
            expectedSize = set.size() + intValue;
        } else {
            expectedSize = set.size() * 2;
        }

        int capacity = MapsJvmKt.mapCapacity(expectedSize);
        LinkedHashSet<T> result = new LinkedHashSet<>(capacity);
        result.addAll(set);
        CollectionsKtCore.addAll(result, elements);
        return result;
    }

    @NotNull
    public static final <T> Set<T> minus(@NotNull Set<? extends T> set, T element) {
        set.getClass();
        // Presized to the source size, since at most one element is dropped.
        LinkedHashSet<T> result = new LinkedHashSet<>(MapsJvmKt.mapCapacity(set.size()));
        boolean removed = false;
        Iterator<? extends T> iterator = set.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            boolean added;
            // only the first matching element is dropped
            if (!removed && Intrinsics.areEqual(item, element)) {
                removed = true;
                added = false;
            }
            else {
                added = true;
            }
            if (!added) {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    @InlineOnly
    public static final <T> Set<T> minusElementCopy(Set<? extends T> set, T element) {
        set.getClass();
        return minus(set, element);
    }

    @NotNull
    public static final <T> Set<T> minus(@NotNull Set<? extends T> set, @NotNull T[] elements) {
        set.getClass();
        elements.getClass();
        // Copies first, then removes each array element; elements not in the set are ignored.
        LinkedHashSet<T> result = new LinkedHashSet<>(set);
        CollectionsKtCore.removeAll(result, elements);
        return result;
    }

    @NotNull
    public static final <T> Set<T> minus(@NotNull Set<? extends T> set, @NotNull Sequence<? extends T> elements) {
        set.getClass();
        elements.getClass();
        LinkedHashSet<T> result = new LinkedHashSet<>(set);
        CollectionsKtCore.removeAll(result, elements);
        return result;
    }

    @NotNull
    public static <T> Set<T> minus(@NotNull Set<? extends T> set, @NotNull Iterable<? extends T> elements) {
        set.getClass();
        elements.getClass();
        Collection<?> other = CollectionsKtCore.asCollection(elements);
        // Nothing to remove. toSet returns a set with the same elements, but its concrete type
        // depends on the size and need not be a LinkedHashSet.
        if (other.isEmpty()) {
            return CollectionsKt.toSet(set);
        }
        // When other is a Set, each source element is kept unless other contains it. For any other
        // collection, the copy's removeAll does the filtering below.
        if (other instanceof Set) {
            LinkedHashSet<T> result = new LinkedHashSet<>();
            for (T item : set) {
                if (!other.contains(item)) {
                    result.add(item);
                }
            }
            return result;
        }
        LinkedHashSet<T> result = new LinkedHashSet<>(set);
        result.removeAll(other);
        return result;
    }
}
