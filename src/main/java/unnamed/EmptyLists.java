/*
 * Static Java entry points to Kotlin's CollectionsKt and ArraysKt, including the overflow throws
 * and the default-argument form of binarySearch. empty, emptyList and create all return Kotlin's
 * shared empty list.
 */
package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** List helpers of the Kotlin collections facade. */
public class EmptyLists {
    /** The media-list converters' empty result. */
    public static <T> List<T> empty() { return CollectionsKt.emptyList(); }

    public static <T> List<T> emptyList() { return CollectionsKt.emptyList(); }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) { return CollectionsKt.listOf(elements); }

    /**
     * An empty list gives -1.
     */
    public static <T> int getLastIndex(List<? extends T> list) { return list.size() - 1; }

    public static void throwIndexOverflow() { throw new ArithmeticException("Index overflow has happened."); }

    public static void throwCountOverflow() { throw new ArithmeticException("Count overflow has happened."); }

    /** Kotlin's binarySearch with its mask (bit 4: from 0, bit 8: to the end). */
    public static <T extends Comparable<? super T>> int binarySearch(List<? extends T> list, T element, int fromIndex, int toIndex, int mask, Object marker) {
        // The list must be sorted ascending. For example, mask 12 searches the whole list whatever
        // indices are passed.
        return kotlin.collections.CollectionsKt.binarySearch(list, element, (mask & 4) != 0 ? 0 : fromIndex, (mask & 8) != 0 ? list.size() : toIndex);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... elements) { return kotlin.collections.ArraysKt.asList(elements); }

    public static <T> List<T> create() { return CollectionsKt.emptyList(); }
}
