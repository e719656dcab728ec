/*
 * Static set factories over the Kotlin standard library. They cover empty and single-element sets,
 * sets built from varargs with a capacity sized to the element count, and sets filled by a builder
 * lambda between SetFactory.newBuilder and SetFactory.build.
 */
package unnamed;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.BuilderInference;
import kotlin.SinceKotlin;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.internal.InlineOnly;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SetBuildersKt extends SetFactory {

    @InlineOnly
    @SinceKotlin(version = "1.1")
    public static final <T> HashSet<T> newHashSet() {
        return new HashSet();
    }

    @NotNull
    public static final <T> HashSet<T> hashSetOfElements(@NotNull T ... elements) {
        // MapsKt.mapCapacity turns the element count into an initial capacity large enough to add
        // every element without resizing, and duplicate elements collapse into one entry.
        return (HashSet)ArraysKt.toCollection(elements, new HashSet(MapsKt.mapCapacity(elements.length)));
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    public static final <T> LinkedHashSet<T> newLinkedHashSet() {
        return new LinkedHashSet();
    }

    @NotNull
    public static final <T> LinkedHashSet<T> linkedHashSetOfElements(@NotNull T ... elements) {
        // Same sizing as above, but the set keeps first-insertion order.
        return (LinkedHashSet)ArraysKt.toCollection(elements, new LinkedHashSet(MapsKt.mapCapacity(elements.length)));
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    public static final <T> Set<T> newOrderedSet() {
        return (Set)(new LinkedHashSet());
    }

    @NotNull
    public static <T> Set<T> orderedSetOfElements(@NotNull T ... elements) {
        return (Set)ArraysKt.toCollection(elements, new LinkedHashSet(MapsKt.mapCapacity(elements.length)));
    }

    @SinceKotlin(
            version = "1.6"
    )
    @InlineOnly
    public static final <E> Set<E> buildSetWithCapacity(int capacity, @BuilderInference Function1<? super Set<E>, Unit> builderAction) {
        // Only additions that builderAction makes to the set from SetFactory.newBuilder reach
        // SetFactory.build and so appear in the result.
        Set<E> set = SetFactory.newBuilder(capacity);
        builderAction.invoke(set);
        return SetFactory.build(set);
    }

    @SinceKotlin(
            version = "1.6"
    )
    @InlineOnly
    public static final <E> Set<E> buildSet(@BuilderInference Function1<? super Set<E>, Unit> builderAction) {
        Set<E> set = SetFactory.newBuilder();
        builderAction.invoke(set);
        return SetFactory.build(set);
    }

    @NotNull
    public static <T> Set<T> emptySetInstance() {
        return (Set)EmptySet.INSTANCE;
    }

    @NotNull
    public static <T> Set<T> setOfElements(@NotNull T ... elements) {
        // ArraysKt.toSet drops duplicates and keeps the order in which elements first appear.
        return (Set)ArraysKt.toSet(elements);
    }

    @SinceKotlin(version = "1.4")
    @NotNull
    public static final <T> Set<T> setOfNullable(@Nullable T element) {
        // A null element gives the shared empty set rather than a set containing null.
        return (Set)(element != null ? SetFactory.setOf(element) : emptySetInstance());
    }

    // Collects the non-null elements into an insertion-ordered set
    @SinceKotlin(version = "1.4")
    @NotNull
    public static final <T> Set<T> setOfLinkedElements(@NotNull T ... elements) {
        return (Set)ArraysKt.filterNotNullTo(elements, new LinkedHashSet());
    }

    @NotNull
    public static final <T> Set<T> optimizeReadOnlySet(@NotNull Set<? extends T> set) {
        // An empty set is replaced by the shared empty instance, and a one-element set by
        // SetFactory.setOf of that element. Larger sets are returned as the same instance.
        switch(set.size()) {
            case 0:
                return emptySetInstance();
            case 1:
                return (Set)SetFactory.setOf(set.iterator().next());
            default:
                return (Set)set;
        }
    }

    @InlineOnly
    public static final <T> Set<T> orEmptySet(Set<? extends T> set) {
        // null becomes the shared empty set; any other set is returned as it is.
        return set == null ? emptySetInstance() : (Set<T>) set;
    }

    @InlineOnly
    public static final <T> Set<T> emptyReadOnlySet() {
        return emptySetInstance();
    }
}
