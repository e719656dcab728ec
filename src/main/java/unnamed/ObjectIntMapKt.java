/*
 * Factory helpers for androidx.collection ObjectIntMap. The builder functions create a
 * MutableObjectIntMap, let the given lambda fill it and return it typed as the read-only
 * ObjectIntMap. Fixed-arity overloads put one to five key-value pairs in order, and
 * emptyObjectIntMap and objectIntMap both hand out the single EmptyObjectIntMap. The read-only
 * overloads return the same mutable class as the mutable ones, so only the narrower return type
 * keeps callers from writing.
 */
package unnamed;

import androidx.collection.MutableObjectIntMap;
import androidx.collection.ObjectIntMap;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@SourceDebugExtension({"SMAP\nObjectIntMap.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ObjectIntMap.kt\nandroidx/collection/ObjectIntMapKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1051:1\n1#2:1052\n*E\n"})
public final class ObjectIntMapKt {
    @NotNull
    public static final MutableObjectIntMap<Object> EmptyObjectIntMap = new MutableObjectIntMap<>(0);

    @NotNull
    public static final <K> ObjectIntMap<K> buildObjectIntMap(int initialCapacity, @NotNull Function1<? super MutableObjectIntMap<K>, Unit> function1) {
        // Throws NullPointerException for a null builder before any map is allocated.
        function1.getClass();
        // initialCapacity is handed straight to the MutableObjectIntMap constructor; the builder
        // may still add more entries than that.
        MutableObjectIntMap<K> map = new MutableObjectIntMap<>(initialCapacity);
        // The lambda runs synchronously on the new map and that same object is returned, so
        // anything the lambda keeps a reference to can still change the result.
        function1.invoke(map);
        return map;
    }

    @NotNull
    public static final <K> ObjectIntMap<K> buildObjectIntMap(@NotNull Function1<? super MutableObjectIntMap<K>, Unit> function1) {
        function1.getClass();
        // Same as the capacity overload, but with the library's default initial capacity.
        MutableObjectIntMap<K> map = new MutableObjectIntMap<>();
        function1.invoke(map);
        return map;
    }

    @NotNull
    public static final <K> ObjectIntMap<K> emptyObjectIntMap() {
        // Returns the shared instance from EmptyObjectIntMap. Every call gets the same object, so
        // anything written to it is seen by all callers.
        MutableObjectIntMap map = ObjectIntMapKt.EmptyObjectIntMap;
        map.getClass();
        return map;
    }

    @NotNull
    public static final <K> MutableObjectIntMap<K> mutableObjectIntMapOf() {
        // A new empty map on each call, unlike emptyObjectIntMap and objectIntMap.
        return new MutableObjectIntMap<>();
    }

    @NotNull
    public static final <K> ObjectIntMap<K> objectIntMapOf(K key, int value) {
        MutableObjectIntMap map = new MutableObjectIntMap();
        map.set(key, value);
        return map;
    }

    @NotNull
    public static final <K> ObjectIntMap<K> objectIntMapOf(K key, int value, K key2, int value2) {
        MutableObjectIntMap map = new MutableObjectIntMap();
        // Keys are set in argument order, so a repeated key keeps the later value:
        // objectIntMapOf("a", 1, "a", 2) holds only a mapped to 2.
        map.set(key, value);
        map.set(key2, value2);
        return map;
    }

    @NotNull
    public static final <K> ObjectIntMap<K> objectIntMapOf(K key, int value, K key2, int value2, K key3, int value3) {
        MutableObjectIntMap map = new MutableObjectIntMap();
        map.set(key, value);
        map.set(key2, value2);
        map.set(key3, value3);
        return map;
    }

    @NotNull
    public static final <K> ObjectIntMap<K> objectIntMapOf(K key, int value, K key2, int value2, K key3, int value3, K key4, int value4) {
        MutableObjectIntMap map = new MutableObjectIntMap();
        map.set(key, value);
        map.set(key2, value2);
        map.set(key3, value3);
        map.set(key4, value4);
        return map;
    }

    @NotNull
    public static final <K> ObjectIntMap<K> objectIntMapOf(K key, int value, K key2, int value2, K key3, int value3, K key4, int value4, K key5, int value5) {
        // Five pairs is the largest fixed-arity overload here; larger maps need a builder or
        // mutableObjectIntMapOf followed by set calls.
        MutableObjectIntMap map = new MutableObjectIntMap();
        map.set(key, value);
        map.set(key2, value2);
        map.set(key3, value3);
        map.set(key4, value4);
        map.set(key5, value5);
        return map;
    }

    @NotNull
    public static final <K> MutableObjectIntMap<K> mutableObjectIntMapOf(K key, int value) {
        // Same filling rules as objectIntMapOf, but typed as mutable so callers may add or change
        // entries afterwards.
        MutableObjectIntMap<K> map = new MutableObjectIntMap<>();
        map.set(key, value);
        return map;
    }

    @NotNull
    public static final <K> MutableObjectIntMap<K> mutableObjectIntMapOf(K key, int value, K key2, int value2) {
        MutableObjectIntMap<K> map = new MutableObjectIntMap<>();
        map.set(key, value);
        map.set(key2, value2);
        return map;
    }

    @NotNull
    public static final <K> MutableObjectIntMap<K> mutableObjectIntMapOf(K key, int value, K key2, int value2, K key3, int value3) {
        MutableObjectIntMap<K> map = new MutableObjectIntMap<>();
        map.set(key, value);
        map.set(key2, value2);
        map.set(key3, value3);
        return map;
    }

    @NotNull
    public static final <K> MutableObjectIntMap<K> mutableObjectIntMapOf(K key, int value, K key2, int value2, K key3, int value3, K key4, int value4) {
        MutableObjectIntMap<K> map = new MutableObjectIntMap<>();
        map.set(key, value);
        map.set(key2, value2);
        map.set(key3, value3);
        map.set(key4, value4);
        return map;
    }

    @NotNull
    public static final <K> MutableObjectIntMap<K> mutableObjectIntMapOf(K key, int value, K key2, int value2, K key3, int value3, K key4, int value4, K key5, int value5) {
        MutableObjectIntMap<K> map = new MutableObjectIntMap<>();
        map.set(key, value);
        map.set(key2, value2);
        map.set(key3, value3);
        map.set(key4, value4);
        map.set(key5, value5);
        return map;
    }

    // Returns the same EmptyObjectIntMap object as emptyObjectIntMap; the two differ only in name.
    @NotNull
    public static final <K> ObjectIntMap<K> objectIntMap() {
        MutableObjectIntMap map = ObjectIntMapKt.EmptyObjectIntMap;
        map.getClass();
        return map;
    }
}
