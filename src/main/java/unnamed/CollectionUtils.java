package unnamed;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/** kotlin.collections helpers as the decompiled callers name them. */
public final class CollectionUtils {
    /** Sorts the list in place in its natural order (MediaFileResponseConverter). */
    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        CollectionsKt.sort(list);
    }

    private CollectionUtils() {
    }

    public static <T> T first(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    public static <T> T last(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    // Kotlin's sorted, toList, getOrNull, max and emptyList, as DurationEstimator and the media
    // converters call them.
    public static <T extends Comparable<? super T>> List<T> sorted(java.util.Collection<? extends T> collection) {
        return kotlin.collections.CollectionsKt.sorted(collection);
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.toList(iterable);
    }

    public static <T> T getOrNull(List<? extends T> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** The largest element; throws on an empty collection. */
    public static <T extends Comparable<? super T>> T pickElement(java.util.Collection<? extends T> collection) {
        return kotlin.collections.CollectionsKt.maxOrThrow(collection);
    }

    public static <T> List<T> emptyList() {
        return kotlin.collections.CollectionsKt.emptyList();
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }

    /**
     * joinToString with default arguments; mask bits 2..64 stand for separator, prefix, postfix, limit,
     * truncated and transform taking their defaults (", ", "", "", -1, "...", none).
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, kotlin.jvm.functions.Function1 transform, int mask, Object marker) {
        return kotlin.collections.CollectionsKt.joinToString(items, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, (mask & 8) != 0 ? -1 : limit, (mask & 16) != 0 ? "..." : truncated, (mask & 32) != 0 ? null : transform);
    }

    public static <T> List<T> plus(java.util.Collection<? extends T> collection, T element) {
        return CollectionsKt.plus(collection, element);
    }

    public static <T> Iterable<T> asIterable(Iterable<T> iterable) {
        return iterable;
    }

    /** The last part of a split text (the Ly settings builder logs it). */
    public static String extractText(List<?> parts) {
        return String.valueOf(kotlin.collections.CollectionsKt.last(parts));
    }

    /** The list's first element (IcatchThumbnailLoaderKt). */
    public static <T> T selectElement(List<? extends T> list) {
        return CollectionsKt.first(list);
    }
}
