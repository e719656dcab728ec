package unnamed;

import androidx.collection.MutableOrderedScatterSet;
import androidx.collection.OrderedScatterSet;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension(value={"SMAP\nOrderedScatterSet.kt\nKotlin\n*S Kotlin\n*F\n+ 1 OrderedScatterSet.kt\nandroidx/collection/OrderedScatterSetKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1511:1\n1#2:1512\n*E\n"})
public final class OrderedScatterSetKt {
    // One instance is shared by every caller of a() and g(). It must never be changed, because a
    // change would show up in every result.
    @NotNull
    public static final MutableOrderedScatterSet<Object> a = new MutableOrderedScatterSet<>(0);

    // a() and g() return the same shared instance each time, never a new set.
    @NotNull
    public static final <E> OrderedScatterSet<E> a() {
        return (OrderedScatterSet)OrderedScatterSetKt.a;
    }

    @NotNull
    public static final <E> OrderedScatterSet<E> g() {
        return (OrderedScatterSet)OrderedScatterSetKt.a;
    }

    // c, d and e size the new set to the number of arguments, then pass each argument to plusAssign in
    // argument order.
    @NotNull
    public static final <E> MutableOrderedScatterSet<E> c(E element1) {
        MutableOrderedScatterSet<E> set = new MutableOrderedScatterSet<>(1);
        set.plusAssign(element1);
        return set;
    }

    @NotNull
    public static final <E> MutableOrderedScatterSet<E> d(E element1, E element2) {
        MutableOrderedScatterSet<E> set = new MutableOrderedScatterSet<>(2);
        set.plusAssign(element1);
        set.plusAssign(element2);
        return set;
    }

    @NotNull
    public static final <E> MutableOrderedScatterSet<E> e(E element1, E element2, E element3) {
        MutableOrderedScatterSet<E> set = new MutableOrderedScatterSet<>(3);
        set.plusAssign(element1);
        set.plusAssign(element2);
        set.plusAssign(element3);
        return set;
    }

    // f and k size the set to elements.length before handing the whole array to plusAssign.
    @NotNull
    public static final <E> MutableOrderedScatterSet<E> f(@NotNull E... elements) {
        MutableOrderedScatterSet<E> set = new MutableOrderedScatterSet<>(elements.length);
        set.plusAssign(elements);
        return set;
    }

    @NotNull
    public static final <E> MutableOrderedScatterSet<E> b() {
        return new MutableOrderedScatterSet<>();
    }

    @NotNull
    public static final <E> OrderedScatterSet<E> k(@NotNull E... elements) {
        MutableOrderedScatterSet<E> set = new MutableOrderedScatterSet<>(elements.length);
        set.plusAssign(elements);
        return set;
    }

    // i, h and j delegate to d, c and e, so callers still get a mutable set behind the read-only
    // type.
    @NotNull
    public static final <E> OrderedScatterSet<E> i(E element1, E element2) {
        return OrderedScatterSetKt.d(element1, element2);
    }

    @NotNull
    public static final <E> OrderedScatterSet<E> h(E element1) {
        return OrderedScatterSetKt.c(element1);
    }

    @NotNull
    public static final <E> OrderedScatterSet<E> j(E element1, E element2, E element3) {
        return OrderedScatterSetKt.e(element1, element2, element3);
    }
}
