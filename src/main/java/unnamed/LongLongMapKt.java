/*
 * Factory functions for androidx.collection long-to-long maps. The read-only overloads return
 * fresh MutableLongLongMap objects typed as LongLongMap, or a shared empty map when there are no
 * entries. The mutable overloads create a new map on every call. Entries are added with set in
 * argument order.
 */
package unnamed;

import androidx.collection.LongLongMap;
import androidx.collection.MutableLongLongMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nLongLongMap.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LongLongMap.kt\nandroidx/collection/LongLongMapKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1034:1\n1#2:1035\n*E\n")
public final class  LongLongMapKt {

    /**
     * every call of emptyLongLongMap and longLongMapOf() returns this same instance
     */
    @NotNull
    public static final MutableLongLongMap EmptyLongLongMap = new MutableLongLongMap(0);

    @NotNull
    public static final LongLongMap buildLongLongMap(int capacity,@NotNull Function1<? super MutableLongLongMap, Unit> builderAction) {
        builderAction.getClass();
        MutableLongLongMap map = new MutableLongLongMap(capacity);
        builderAction.invoke(map);
        return (LongLongMap)map;
    }

    @NotNull
    public static final LongLongMap buildLongLongMap ( @NotNull Function1<? super MutableLongLongMap, Unit> builderAction) {
        builderAction.getClass();
        MutableLongLongMap map = new MutableLongLongMap();
        builderAction.invoke(map);
        return map;
    }

    @NotNull
    public static final LongLongMap emptyLongLongMap() {
        // Nothing is allocated here; the shared map was created with capacity 0.
        return (LongLongMap)EmptyLongLongMap;
    }

    @NotNull
    public static final LongLongMap longLongMapOf() {
        return (LongLongMap)EmptyLongLongMap;
    }

    @NotNull
    public static final LongLongMap longLongMapOf(long key1, long value1) {
        // A new map on each call, unlike the no-argument overload.
        MutableLongLongMap map = new MutableLongLongMap();
        map.set(key1, value1);
        return (LongLongMap)map;
    }

    @NotNull
    public static final LongLongMap longLongMapOf(long key1, long value1, long key2, long value2) {
        MutableLongLongMap map = new MutableLongLongMap();
        // set replaces the value of a key already present, so longLongMapOf(1, 10, 1, 20) holds
        // one entry, 1 to 20.
        map.set(key1, value1);
        map.set(key2, value2);
        return (LongLongMap)map;
    }

    @NotNull
    public static final LongLongMap longLongMapOf(long key1, long value1, long key2, long value2, long key3, long value3) {
        MutableLongLongMap map = new MutableLongLongMap();
        // Duplicate keys keep the value from their later pair, so the map can hold fewer than
        // three entries.
        map.set(key1, value1);
        map.set(key2, value2);
        map.set(key3, value3);
        return (LongLongMap)map;
    }

    @NotNull
    public static final LongLongMap longLongMapOf(long key1, long value1, long key2, long value2, long key3, long value3, long key4, long value4) {
        MutableLongLongMap map = new MutableLongLongMap();
        // Same duplicate rule: the last pair for a key wins.
        map.set(key1, value1);
        map.set(key2, value2);
        map.set(key3, value3);
        map.set(key4, value4);
        return (LongLongMap)map;
    }

    @NotNull
    public static final LongLongMap longLongMapOf(long key1, long value1, long key2, long value2, long key3, long value3, long key4, long value4, long key5, long value5) {
        MutableLongLongMap map = new MutableLongLongMap();
        // Five pairs is the largest fixed overload; larger maps go through buildLongLongMap.
        map.set(key1, value1);
        map.set(key2, value2);
        map.set(key3, value3);
        map.set(key4, value4);
        map.set(key5, value5);
        return (LongLongMap)map;
    }


    @NotNull
    public static final MutableLongLongMap mutableLongLongMapOf() {
        // A new empty map with default capacity, never the shared EmptyLongLongMap, so callers can
        // add to it.
        return new MutableLongLongMap();
    }

    @NotNull
    public static final MutableLongLongMap mutableLongLongMapOf(long key1, long value1) {
        MutableLongLongMap map = new MutableLongLongMap();
        // Returned with its mutable type, so the caller can keep calling set or remove.
        map.set(key1, value1);
        return map;
    }

    @NotNull
    public static final MutableLongLongMap mutableLongLongMapOf(long key1, long value1, long key2, long value2) {
        MutableLongLongMap map = new MutableLongLongMap();
        // As in the read-only overloads, a repeated key keeps the later value.
        map.set(key1, value1);
        map.set(key2, value2);
        return map;
    }

    @NotNull
    public static final MutableLongLongMap mutableLongLongMapOf(long key1, long value1, long key2, long value2, long key3, long value3) {
        MutableLongLongMap map = new MutableLongLongMap();
        // Entries are set in argument order, so a repeated key keeps the last value.
        map.set(key1, value1);
        map.set(key2, value2);
        map.set(key3, value3);
        return map;
    }

    @NotNull
    public static final MutableLongLongMap mutableLongLongMapOf(long key1, long value1, long key2, long value2, long key3, long value3, long key4, long value4) {
        MutableLongLongMap map = new MutableLongLongMap();
        // Same duplicate rule: the last pair for a key wins.
        map.set(key1, value1);
        map.set(key2, value2);
        map.set(key3, value3);
        map.set(key4, value4);
        return map;
    }

    @NotNull
    public static final MutableLongLongMap mutableLongLongMapOf(long key1, long value1, long key2, long value2, long key3, long value3, long key4, long value4, long key5, long value5) {
        MutableLongLongMap map = new MutableLongLongMap();
        // Five pairs is the largest fixed overload here too.
        map.set(key1, value1);
        map.set(key2, value2);
        map.set(key3, value3);
        map.set(key4, value4);
        map.set(key5, value5);
        return map;
    }
}
