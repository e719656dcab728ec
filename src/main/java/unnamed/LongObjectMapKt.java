package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nLongObjectMap.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LongObjectMap.kt\nandroidx/collection/LongObjectMapKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1017:1\n1#2:1018\n*E\n")
public final class LongObjectMapKt {
    @NotNull
    public static final MutableLongMap EMPTY_MAP = new MutableLongMap<>(0);

    @NotNull
    public static final <V> LongMap<V> buildLongObjectMap(@NotNull Function1<? super MutableLongMap<V>, Unit> action) {
        // With mask 1 the constructor uses its default capacity in place of the 0 passed.
        MutableLongMap<V> map = new MutableLongMap<>(0, 1, null);
        action.invoke(map);
        return map;
    }

    @NotNull
    public static final <V> LongMap<V> buildLongObjectMapWithCapacity(int capacity, @NotNull Function1<? super MutableLongMap<V>, Unit> action) {
        // The capacity is passed as given, not masked, so it is honored.
        MutableLongMap<V> map = new MutableLongMap<>(capacity);
        action.invoke(map);
        return map;
    }

    @NotNull
    public static final <V> LongMap<V> emptyLongObjectMap() {
        return EMPTY_MAP;
    }

    @NotNull
    public static final <V> LongMap<V> emptyLongObjectMapShared() {
        return EMPTY_MAP;
    }

    @NotNull
    public static final <V> LongMap<V> longObjectMapOfFive(long key1, V value1, long key2, V value2, long key3, V value3, long key4, V value4, long key5, V value5) {
        MutableLongMap<V> map = new MutableLongMap<>(0, 1, null);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        map.put(key5, value5);
        return map;
    }

    @NotNull
    public static final <V> LongMap<V> longObjectMapOfFour(long key1, V value1, long key2, V value2, long key3, V value3, long key4, V value4) {
        MutableLongMap<V> map = new MutableLongMap<>(0, 1, null);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        return map;
    }

    @NotNull
    public static final <V> LongMap<V> longObjectMapOfOne(long key1, V value1) {
        MutableLongMap<V> map = new MutableLongMap<>(0, 1, null);
        map.put(key1, value1);
        return map;
    }

    @NotNull
    public static final <V> LongMap<V> longObjectMapOfThree(long key1, V value1, long key2, V value2, long key3, V value3) {
        MutableLongMap<V> map = new MutableLongMap<>(0, 1, null);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        return map;
    }

    @NotNull
    public static final <V> LongMap<V> longObjectMapOfTwo(long key1, V value1, long key2, V value2) {
        MutableLongMap<V> map = new MutableLongMap<>(0, 1, null);
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    @NotNull
    public static final <V> MutableLongMap<V> mutableLongObjectMapOf() {
        // Each call returns a new map, unlike the shared empty instance above.
        return new MutableLongMap<>(0, 1, null);
    }

    @NotNull
    public static final <V> MutableLongMap<V> mutableLongObjectMapOfFive(long key1, V value1, long key2, V value2, long key3, V value3, long key4, V value4, long key5, V value5) {
        MutableLongMap<V> map = new MutableLongMap<>(0, 1, null);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        map.put(key5, value5);
        return map;
    }

    @NotNull
    public static final <V> MutableLongMap<V> mutableLongObjectMapOfFour(long key1, V value1, long key2, V value2, long key3, V value3, long key4, V value4) {
        MutableLongMap<V> map = new MutableLongMap<>(0, 1, null);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        return map;
    }

    @NotNull
    public static final <V> MutableLongMap<V> mutableLongObjectMapOfOne(long key1, V value1) {
        MutableLongMap<V> map = new MutableLongMap<>(0, 1, null);
        map.put(key1, value1);
        return map;
    }

    @NotNull
    public static final <V> MutableLongMap<V> mutableLongObjectMapOfThree(long key1, V value1, long key2, V value2, long key3, V value3) {
        MutableLongMap<V> map = new MutableLongMap<>(0, 1, null);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        return map;
    }

    @NotNull
    public static final <V> MutableLongMap<V> mutableLongObjectMapOfTwo(long key1, V value1, long key2, V value2) {
        MutableLongMap<V> map = new MutableLongMap<>(0, 1, null);
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
