/*
 * Supplies factory helpers for androidx long-keyed object maps. The build functions create a
 * MutableLongObjectMap, let the caller's action fill it, and return that same object under the
 * read-only LongObjectMap type. The OfOne to OfFive functions put their key/value pairs in
 * argument order. The mutable variants return the map as MutableLongObjectMap so callers can keep
 * editing it. Both empty accessors hand out the single EMPTY_MAP instance, which is created with
 * capacity 0.
 */
package unnamed;

import androidx.collection.MutableLongObjectMap;
import androidx.collection.LongObjectMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nLongObjectMap.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LongObjectMap.kt\nandroidx/collection/LongObjectMapKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1017:1\n1#2:1018\n*E\n")
public final class LongObjectMapKt {
    @NotNull
    public static final MutableLongObjectMap EMPTY_MAP = new MutableLongObjectMap<>(0);

    @NotNull
    public static final <V> LongObjectMap<V> buildLongObjectMap(@NotNull Function1<? super MutableLongObjectMap<V>, Unit> action) {
        MutableLongObjectMap<V> map = new MutableLongObjectMap<>();
        action.invoke(map);
        return map;
    }

    @NotNull
    public static final <V> LongObjectMap<V> buildLongObjectMapWithCapacity(int capacity, @NotNull Function1<? super MutableLongObjectMap<V>, Unit> action) {
        // Capacity only sizes the initial storage; the action may still add more entries than
        // that.
        MutableLongObjectMap<V> map = new MutableLongObjectMap<>(capacity);
        action.invoke(map);
        return map;
    }

    @NotNull
    public static final <V> LongObjectMap<V> emptyLongObjectMap() {
        // Generic over V but backed by the raw shared map, so no allocation happens per call.
        return EMPTY_MAP;
    }

    @NotNull
    public static final <V> LongObjectMap<V> emptyLongObjectMapShared() {
        return EMPTY_MAP;
    }

    @NotNull
    public static final <V> LongObjectMap<V> longObjectMapOfFive(long key1, V value1, long key2, V value2, long key3, V value3, long key4, V value4, long key5, V value5) {
        // Pairs are put in argument order, so a repeated key keeps the last value: passing key 7
        // first with A and last with E leaves 7 mapped to E and four entries in total.
        MutableLongObjectMap<V> map = new MutableLongObjectMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        map.put(key5, value5);
        return map;
    }

    @NotNull
    public static final <V> LongObjectMap<V> longObjectMapOfFour(long key1, V value1, long key2, V value2, long key3, V value3, long key4, V value4) {
        MutableLongObjectMap<V> map = new MutableLongObjectMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        return map;
    }

    @NotNull
    public static final <V> LongObjectMap<V> longObjectMapOfOne(long key1, V value1) {
        // Allocates a map with default capacity even for a single entry.
        MutableLongObjectMap<V> map = new MutableLongObjectMap<>();
        map.put(key1, value1);
        return map;
    }

    @NotNull
    public static final <V> LongObjectMap<V> longObjectMapOfThree(long key1, V value1, long key2, V value2, long key3, V value3) {
        MutableLongObjectMap<V> map = new MutableLongObjectMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        return map;
    }

    @NotNull
    public static final <V> LongObjectMap<V> longObjectMapOfTwo(long key1, V value1, long key2, V value2) {
        // Equal keys collapse: longObjectMapOfTwo(1L, a, 1L, b) yields a single entry, 1 mapped to
        // b.
        MutableLongObjectMap<V> map = new MutableLongObjectMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    @NotNull
    public static final <V> MutableLongObjectMap<V> mutableLongObjectMapOf() {
        // Returns a fresh empty map on every call, unlike the read-only empty accessors, which
        // share EMPTY_MAP.
        return new MutableLongObjectMap<>();
    }

    @NotNull
    public static final <V> MutableLongObjectMap<V> mutableLongObjectMapOfFive(long key1, V value1, long key2, V value2, long key3, V value3, long key4, V value4, long key5, V value5) {
        // Same insertion order and overwrite rule as the read-only variant; only the declared
        // return type differs.
        MutableLongObjectMap<V> map = new MutableLongObjectMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        map.put(key5, value5);
        return map;
    }

    @NotNull
    public static final <V> MutableLongObjectMap<V> mutableLongObjectMapOfFour(long key1, V value1, long key2, V value2, long key3, V value3, long key4, V value4) {
        MutableLongObjectMap<V> map = new MutableLongObjectMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        return map;
    }

    @NotNull
    public static final <V> MutableLongObjectMap<V> mutableLongObjectMapOfOne(long key1, V value1) {
        MutableLongObjectMap<V> map = new MutableLongObjectMap<>();
        map.put(key1, value1);
        return map;
    }

    @NotNull
    public static final <V> MutableLongObjectMap<V> mutableLongObjectMapOfThree(long key1, V value1, long key2, V value2, long key3, V value3) {
        MutableLongObjectMap<V> map = new MutableLongObjectMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        return map;
    }

    @NotNull
    public static final <V> MutableLongObjectMap<V> mutableLongObjectMapOfTwo(long key1, V value1, long key2, V value2) {
        MutableLongObjectMap<V> map = new MutableLongObjectMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
