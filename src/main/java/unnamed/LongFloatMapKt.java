package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nLongFloatMap.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LongFloatMap.kt\nandroidx/collection/LongFloatMapKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1036:1\n1#2:1037\n*E\n"})
public final class LongFloatMapKt {
    @NotNull
    public static final rl3 EMPTY = new rl3(0);

    @NotNull
    public static final hx2 buildLongFloatMap(
            int initialCapacity,
            @NotNull Function1<? super rl3, Unit> builderAction) {
        rl3 map = new rl3(initialCapacity);
        // The builder fills the map before it is returned. The same object comes back typed as
        // hx2, so callers see only the read-only type.
        builderAction.invoke(map);
        return map;
    }

    @NotNull
    public static final hx2 buildLongFloatMap(@NotNull Function1<? super rl3, Unit> builderAction) {
        // Unlike the overload above, no initial capacity is passed here.
        rl3 map = new rl3(0, 1, null);
        builderAction.invoke(map);
        return map;
    }

    @NotNull
    public static final hx2 emptyLongFloatMap() {
        return EMPTY;
    }

    @NotNull
    public static final hx2 readOnlyLongFloatMapOf() {
        return EMPTY;
    }

    @NotNull
    public static final hx2 readOnlyLongFloatMapOf(long key1, float value1) {
        // The readOnly variants build the same rl3 as longFloatMapOf. They differ only in the
        // declared return type, and the object is not copied.
        rl3 map = new rl3(0, 1, null);
        // Pairs are added with k0 in argument order, so for a repeated key the outcome is whatever
        // k0 does with a second write.
        map.k0(key1, value1);
        return map;
    }

    @NotNull
    public static final rl3 longFloatMapOf() {
        return new rl3(0, 1, null);
    }

    @NotNull
    public static final rl3 longFloatMapOf(long key1, float value1, long key2, float value2) {
        rl3 mutableLongFloatMap = new rl3(0, 1, null);
        mutableLongFloatMap.k0(key1, value1);
        mutableLongFloatMap.k0(key2, value2);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final hx2 readOnlyLongFloatMapOf(long key1, float value1, long key2, float value2) {
        rl3 mutableLongFloatMap = new rl3(0, 1, null);
        mutableLongFloatMap.k0(key1, value1);
        mutableLongFloatMap.k0(key2, value2);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final hx2 readOnlyLongFloatMapOf(long key1, float value1, long key2, float value2, long key3, float value3) {
        rl3 mutableLongFloatMap = new rl3(0, 1, null);
        mutableLongFloatMap.k0(key1, value1);
        mutableLongFloatMap.k0(key2, value2);
        mutableLongFloatMap.k0(key3, value3);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final hx2 readOnlyLongFloatMapOf(
            long key1,
            float value1,
            long key2,
            float value2,
            long key3,
            float value3,
            long key4,
            float value4) {
        rl3 mutableLongFloatMap = new rl3(0, 1, null);
        mutableLongFloatMap.k0(key1, value1);
        mutableLongFloatMap.k0(key2, value2);
        mutableLongFloatMap.k0(key3, value3);
        mutableLongFloatMap.k0(key4, value4);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final hx2 readOnlyLongFloatMapOf(long key1, float value1, long key2, float value2, long key3, float value3,
                              long key4, float value4, long key5, float value5) {
        rl3 mutableLongFloatMap = new rl3(0, 1, null);
        mutableLongFloatMap.k0(key1, value1);
        mutableLongFloatMap.k0(key2, value2);
        mutableLongFloatMap.k0(key3, value3);
        mutableLongFloatMap.k0(key4, value4);
        mutableLongFloatMap.k0(key5, value5);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final rl3 longFloatMapOf(long key1, float value1) {
        rl3 mutableLongFloatMap = new rl3(0, 1, null);
        mutableLongFloatMap.k0(key1, value1);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final rl3 longFloatMapOf(long key1, float value1, long key2, float value2,
                              long key3, float value3) {
        rl3 mutableLongFloatMap = new rl3(0, 1, null);
        mutableLongFloatMap.k0(key1, value1);
        mutableLongFloatMap.k0(key2, value2);
        mutableLongFloatMap.k0(key3, value3);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final rl3 longFloatMapOf(long key1, float value1, long key2, float value2,
                              long key3, float value3, long key4, float value4) {
        rl3 mutableLongFloatMap = new rl3(0, 1, null);
        mutableLongFloatMap.k0(key1, value1);
        mutableLongFloatMap.k0(key2, value2);
        mutableLongFloatMap.k0(key3, value3);
        mutableLongFloatMap.k0(key4, value4);
        return mutableLongFloatMap;
    }

    @NotNull
    public static final rl3 longFloatMapOf(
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
        rl3 mutableLongFloatMap = new rl3(0, 1, null);
        mutableLongFloatMap.k0(key1, value1);
        mutableLongFloatMap.k0(key2, value2);
        mutableLongFloatMap.k0(key3, value3);
        mutableLongFloatMap.k0(key4, value4);
        mutableLongFloatMap.k0(key5, value5);
        return mutableLongFloatMap;
    }
}
