/*
 * Adapts an iterator source into an iterable, reads sizes from iterables, and builds lists from
 * nested or paired elements. flatten and unzip each walk their input once with its iterator. unzip
 * uses collectionSizeOrDefault to presize its two result lists. No state is kept between calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.internal.InlineOnly;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.markers.KMappedMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IterablesKt extends EmptyLists {
    /**
     * Each iterator() call on the returned iterable invokes the provider again. The iterable can
     * be walked more than once only if the provider hands out a fresh iterator each time.
     */
    @InlineOnly
    public static final <T> Iterable<T> asIterable(final Action<? extends Iterator<? extends T>> iteratorProvider) {
        @SourceDebugExtension("SMAP\nIterables.kt\nKotlin\n*S Kotlin\n*F\n"
                + "+ 1 Iterables.kt\n"
                + "kotlin/collections/CollectionsKt__IterablesKt$Iterable$1\n"
                + "*L\n"
                + "1#1,70:1\n"
                + "*E\n")
        final class ProviderIterable implements Iterable<T>, KMappedMarker {
            @Override
            public Iterator<T> iterator() {
                return (Iterator) iteratorProvider.invoke();
            }
        }

        return (Iterable) (new ProviderIterable());
    }

    /**
     * Only a Collection reports its size; any other iterable yields defaultSize without being
     * iterated. Example: a three-element list gives 3, and a plain Iterable with default 10 gives
     * 10.
     */
    @JvmStatic
    public static <T> int collectionSizeOrDefault(@NotNull Iterable<? extends T> $this$collectionSizeOrDefault, int defaultSize) {
        Collection collection;
        return (collection = $this$collectionSizeOrDefault instanceof Collection ? (Collection) $this$collectionSizeOrDefault : null) != null ? collection.size() : defaultSize;
    }

    /**
     * Uses the same test, but returns null for a non-Collection, so callers can tell an unknown
     * size from a real size of zero.
     */
    @JvmStatic
    @Nullable
    public static final <T> Integer collectionSizeOrNull(@NotNull Iterable<? extends T> $this$collectionSizeOrNull) {
        Collection collection;
        return (collection = $this$collectionSizeOrNull instanceof Collection ? (Collection) $this$collectionSizeOrNull : null) != null ? collection.size() : null;
    }

    @NotNull
    public static final <T> List<T> flatten(@NotNull Iterable<? extends Iterable<? extends T>> $this$flatten) {
        Iterable $this$flattenTo$iv$iv = (Iterable) $this$flatten;
        // The result is a new ArrayList, and an empty outer iterable gives an empty list.
        Collection destination$iv$iv = (Collection) (new ArrayList());
        Iterator iterator = $this$flattenTo$iv$iv.iterator();

        while (iterator.hasNext()) {
            Iterable element$iv$iv = (Iterable) iterator.next();
            CollectionsKtCore.addAll(destination$iv$iv, element$iv$iv);
        }

        return (List) destination$iv$iv;
    }

    @NotNull
    public static final <T, R> Pair<List<T>, List<R>> unzip(@NotNull Iterable<? extends Pair<? extends T, ? extends R>> $this$unzip) {
        // A list of 4 pairs gives each list capacity 4; a non-Collection gives 10, and the lists
        // still grow past that.
        int listSize$iv = collectionSizeOrDefault($this$unzip, 10);
        ArrayList listT$iv = new ArrayList(listSize$iv);
        ArrayList listR$iv = new ArrayList(listSize$iv);
        Iterator iterator = $this$unzip.iterator();

        while (iterator.hasNext()) {
            Pair it = (Pair) iterator.next();
            // Both halves are added in the same step, so index i of each list comes from the i-th
            // pair.
            listT$iv.add(it.getFirst());
            listR$iv.add(it.getSecond());
        }

        return TuplesKt.<List<T>, List<R>>to(listT$iv, listR$iv);
    }
}
