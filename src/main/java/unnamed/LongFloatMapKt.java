/*
 * Factory functions for primitive long-to-float maps from androidx.collection. The longFloatMapOf
 * overloads return a new MutableLongFloatMap filled with zero to five key-value pairs in argument
 * order. The readOnlyLongFloatMapOf overloads do the same but declare the read-only LongFloatMap
 * type, and buildLongFloatMap runs a caller's builder on a fresh map. Empty requests differ:
 * emptyLongFloatMap and the no-argument readOnlyLongFloatMapOf share the single EMPTY instance,
 * while the no-argument longFloatMapOf allocates a new map on each call.
 */
package unnamed;

import androidx.collection.MutableLongFloatMap;
import androidx.collection.LongFloatMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nLongFloatMap.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LongFloatMap.kt\nandroidx/collection/LongFloatMapKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1036:1\n1#2:1037\n*E\n"})
public final class LongFloatMapKt {
    @NotNull
    public static final MutableLongFloatMap EMPTY = new MutableLongFloatMap(0);

    @NotNull
    public static final LongFloatMap buildLongFloatMap(
            int initialCapacity,
            @NotNull Function1<? super MutableLongFloatMap, Unit> builderAction) {
        // initialCapacity goes straight to the map constructor. A builder that knows it will add,
        // for example, 50 entries can start the map large enough for all of them.
        MutableLongFloatMap map = new MutableLongFloatMap(initialCapacity);
        // The builder fills the map before it is returned. The same object comes back typed as
        // LongFloatMap, so callers see only the read-only type.
        builderAction.invoke(map);
        return map;
    }

    @NotNull
    public static final LongFloatMap buildLongFloatMap(@NotNull Function1<? super MutableLongFloatMap, Unit> builderAction) {
        // Same as the overload above, but the map starts at its default capacity.
        MutableLongFloatMap map = new MutableLongFloatMap();
        builderAction.invoke(map);
        return map;
    }

    @NotNull
    public static final LongFloatMap emptyLongFloatMap() {
        // Returns the shared EMPTY instead of a new map, so a call allocates nothing.
        return EMPTY;
    }

    @NotNull
    public static final LongFloatMap readOnlyLongFloatMapOf() {
        return EMPTY;
    }

    @NotNull
    public static final LongFloatMap readOnlyLongFloatMapOf(long key1, float value1) {
        // The readOnly variants build the same MutableLongFloatMap as longFloatMapOf. They differ only in the
        // declared return type, and the object is not copied.
        MutableLongFloatMap map = new MutableLongFloatMap();
        // Pairs are added with set in argument order, so for a repeated key the outcome is whatever
        // set does with a second write.
        map.set(key1, value1);
        return map;
    }

    @NotNull
    public static final MutableLongFloatMap longFloatMapOf() {
        // Unlike emptyLongFloatMap, this allocates a new map on each call, so a caller may add to
        // it without affecting anyone else.
        return new MutableLongFloatMap();
    }

    @NotNull
    public static final MutableLongFloatMap longFloatMapOf(long key1, float value1, long key2, float value2) {
        // Pairs go in argument order. For example, longFloatMapOf(1L, 0.5f, 2L, 1.5f) yields a
        // two-entry map with 1 mapped to 0.5 and 2 mapped to 1.5.
        MutableLongFloatMap mutableLongFloatMap = new MutableLongFloatMap();
        mutableLongFloatMap.set(key1, value1);
        mutableLongFloatMap.set(key2, value2);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final LongFloatMap readOnlyLongFloatMapOf(long key1, float value1, long key2, float value2) {
        MutableLongFloatMap mutableLongFloatMap = new MutableLongFloatMap();
        mutableLongFloatMap.set(key1, value1);
        mutableLongFloatMap.set(key2, value2);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final LongFloatMap readOnlyLongFloatMapOf(long key1, float value1, long key2, float value2, long key3, float value3) {
        MutableLongFloatMap mutableLongFloatMap = new MutableLongFloatMap();
        mutableLongFloatMap.set(key1, value1);
        mutableLongFloatMap.set(key2, value2);
        mutableLongFloatMap.set(key3, value3);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final LongFloatMap readOnlyLongFloatMapOf(
            long key1,
            float value1,
            long key2,
            float value2,
            long key3,
            float value3,
            long key4,
            float value4) {
        // The four-pair and five-pair forms follow the same pattern with one set call per pair.
        // There is no loop or varargs, so no array is allocated for the arguments.
        MutableLongFloatMap mutableLongFloatMap = new MutableLongFloatMap();
        mutableLongFloatMap.set(key1, value1);
        mutableLongFloatMap.set(key2, value2);
        mutableLongFloatMap.set(key3, value3);
        mutableLongFloatMap.set(key4, value4);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final LongFloatMap readOnlyLongFloatMapOf(long key1, float value1, long key2, float value2, long key3, float value3,
                              long key4, float value4, long key5, float value5) {
        MutableLongFloatMap mutableLongFloatMap = new MutableLongFloatMap();
        mutableLongFloatMap.set(key1, value1);
        mutableLongFloatMap.set(key2, value2);
        mutableLongFloatMap.set(key3, value3);
        mutableLongFloatMap.set(key4, value4);
        mutableLongFloatMap.set(key5, value5);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final MutableLongFloatMap longFloatMapOf(long key1, float value1) {
        MutableLongFloatMap mutableLongFloatMap = new MutableLongFloatMap();
        // Single-pair form; the result holds exactly one entry.
        mutableLongFloatMap.set(key1, value1);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final MutableLongFloatMap longFloatMapOf(long key1, float value1, long key2, float value2,
                              long key3, float value3) {
        MutableLongFloatMap mutableLongFloatMap = new MutableLongFloatMap();
        mutableLongFloatMap.set(key1, value1);
        mutableLongFloatMap.set(key2, value2);
        mutableLongFloatMap.set(key3, value3);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final MutableLongFloatMap longFloatMapOf(long key1, float value1, long key2, float value2,
                              long key3, float value3, long key4, float value4) {
        MutableLongFloatMap mutableLongFloatMap = new MutableLongFloatMap();
        mutableLongFloatMap.set(key1, value1);
        mutableLongFloatMap.set(key2, value2);
        mutableLongFloatMap.set(key3, value3);
        mutableLongFloatMap.set(key4, value4);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final MutableLongFloatMap longFloatMapOf(
            long key1,
            float value1,
            long key2,
            float value2,
            long key3,
            float value3,
            long key4,
            float value4,
            long key5,
            float value5) {
        // Five pairs is the largest fixed form here. More entries need buildLongFloatMap, or
        // further set calls on a returned map.
        MutableLongFloatMap mutableLongFloatMap = new MutableLongFloatMap();
        mutableLongFloatMap.set(key1, value1);
        mutableLongFloatMap.set(key2, value2);
        mutableLongFloatMap.set(key3, value3);
        mutableLongFloatMap.set(key4, value4);
        mutableLongFloatMap.set(key5, value5);
        return mutableLongFloatMap;
    }
}
