package unnamed;

import androidx.collection.MutableOrderedScatterSet;
import androidx.collection.OrderedScatterSet;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension(value={"SMAP\nOrderedScatterSet.kt\nKotlin\n*S Kotlin\n*F\n+ 1 OrderedScatterSet.kt\nandroidx/collection/OrderedScatterSetKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1511:1\n1#2:1512\n*E\n"})
public final class OrderedScatterSetKt {
    // One instance is shared by every caller of emptyOrderedScatterSet() and orderedScatterSetOf(). It
    // must never be changed, because a change would show up in every result.
    @NotNull
    public static final MutableOrderedScatterSet<Object> EmptyOrderedScatterSet = new MutableOrderedScatterSet<>(0);

    // emptyOrderedScatterSet() and orderedScatterSetOf() return the same shared instance each time, never a
    // new set.
    @NotNull
    public static final <E> OrderedScatterSet<E> emptyOrderedScatterSet() {
        return (OrderedScatterSet)OrderedScatterSetKt.EmptyOrderedScatterSet;
    }

    @NotNull
    public static final <E> OrderedScatterSet<E> orderedScatterSetOf() {
        return (OrderedScatterSet)OrderedScatterSetKt.EmptyOrderedScatterSet;
    }

    // mutableOrderedScatterSetOf of one, two and three elements sizes the new set to the number of
    // arguments, then passes each argument to plusAssign in argument order.
    @NotNull
    public static final <E> MutableOrderedScatterSet<E> mutableOrderedScatterSetOf(E element1) {
        MutableOrderedScatterSet<E> set = new MutableOrderedScatterSet<>(1);
        set.plusAssign(element1);
        return set;
    }

    @NotNull
    public static final <E> MutableOrderedScatterSet<E> mutableOrderedScatterSetOf(E element1, E element2) {
        MutableOrderedScatterSet<E> set = new MutableOrderedScatterSet<>(2);
        set.plusAssign(element1);
        set.plusAssign(element2);
        return set;
    }

    @NotNull
    public static final <E> MutableOrderedScatterSet<E> mutableOrderedScatterSetOf(E element1, E element2, E element3) {
        MutableOrderedScatterSet<E> set = new MutableOrderedScatterSet<>(3);
        set.plusAssign(element1);
        set.plusAssign(element2);
        set.plusAssign(element3);
        return set;
    }

    // The vararg mutableOrderedScatterSetOf and orderedScatterSetOf size the set to elements.length before
    // handing the whole array to plusAssign.
    @NotNull
    public static final <E> MutableOrderedScatterSet<E> mutableOrderedScatterSetOf(@NotNull E... elements) {
        MutableOrderedScatterSet<E> set = new MutableOrderedScatterSet<>(elements.length);
        set.plusAssign(elements);
        return set;
    }

    @NotNull
    public static final <E> MutableOrderedScatterSet<E> mutableOrderedScatterSetOf() {
        return new MutableOrderedScatterSet<>();
    }

    @NotNull
    public static final <E> OrderedScatterSet<E> orderedScatterSetOf(@NotNull E... elements) {
        MutableOrderedScatterSet<E> set = new MutableOrderedScatterSet<>(elements.length);
        set.plusAssign(elements);
        return set;
    }

    // orderedScatterSetOf of one, two and three elements delegates to mutableOrderedScatterSetOf, so
    // callers still get a mutable set behind the read-only type.
    @NotNull
    public static final <E> OrderedScatterSet<E> orderedScatterSetOf(E element1, E element2) {
        return OrderedScatterSetKt.mutableOrderedScatterSetOf(element1, element2);
    }

    @NotNull
    public static final <E> OrderedScatterSet<E> orderedScatterSetOf(E element1) {
        return OrderedScatterSetKt.mutableOrderedScatterSetOf(element1);
    }

    @NotNull
    public static final <E> OrderedScatterSet<E> orderedScatterSetOf(E element1, E element2, E element3) {
        return OrderedScatterSetKt.mutableOrderedScatterSetOf(element1, element2, element3);
    }
}
