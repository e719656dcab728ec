/*
 * Factory helpers for androidx ObjectFloatMap: builders that let a lambda fill a new map,
 * fixed-arity constructors from key-float pairs, and accessors for one shared empty map. Every
 * method except emptyObjectFloatMap and objectFloatMap allocates a fresh MutableObjectFloatMap,
 * while those two return the same static object.
 */
package unnamed;

import androidx.collection.MutableObjectFloatMap;
import androidx.collection.ObjectFloatMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nObjectFloatMap.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ObjectFloatMap.kt\nandroidx/collection/ObjectFloatMapKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1051:1\n1#2:1052\n*E\n")
public final class ObjectFloatMapKt {

    /**
     * Shared instance returned by emptyObjectFloatMap() and objectFloatMap(). It is mutable, so
     * anything written to it is seen by every caller of emptyObjectFloatMap() and objectFloatMap().
     */
    @NotNull
    public static final MutableObjectFloatMap<Object> EmptyObjectFloatMap = new MutableObjectFloatMap<>(0);

    /**
     * Creates an empty map with default capacity, lets function1 fill it, and returns that same
     * map under the read-only type, so the caller gets exactly what function1 stored.
     */
    @NotNull
    public static final <K> ObjectFloatMap<K> buildObjectFloatMap(@NotNull Function1<? super MutableObjectFloatMap<K>, Unit> function1) {
        MutableObjectFloatMap<K> map = new MutableObjectFloatMap<>();
        function1.invoke(map);
        return map;
    }

    /**
     * Same as buildObjectFloatMap(function1), but the new map is created with capacity argument i.
     */
    @NotNull
    public static final <K> ObjectFloatMap<K> buildObjectFloatMap(int i, @NotNull Function1<? super MutableObjectFloatMap<K>, Unit> function1) {
        // i only sizes the storage up front; the returned map still holds just the entries
        // function1 adds.
        MutableObjectFloatMap<K> map = new MutableObjectFloatMap<>(i);
        function1.invoke(map);
        return map;
    }

    @NotNull
    public static final <K> ObjectFloatMap<K> emptyObjectFloatMap() {
        // Returns the shared instance EmptyObjectFloatMap, not a copy; the cast only changes K.
        return (ObjectFloatMap<K>) (ObjectFloatMap<?>) EmptyObjectFloatMap;
    }

    @NotNull
    public static final <K> MutableObjectFloatMap<K> mutableObjectFloatMapOf() {
        // Each call returns a new empty map, so writes to it stay private, unlike writes to the
        // shared map that emptyObjectFloatMap returns.
        return new MutableObjectFloatMap<>();
    }

    /**
     * The mutableObjectFloatMapOf overloads with pairs each build a new mutable map and pass their
     * one to five key-value pairs to set in argument order.
     */
    @NotNull
    public static final <K> MutableObjectFloatMap<K> mutableObjectFloatMapOf(K k, float f) {
        MutableObjectFloatMap<K> map = new MutableObjectFloatMap<>();
        map.set(k, f);
        return map;
    }

    @NotNull
    public static final <K> MutableObjectFloatMap<K> mutableObjectFloatMapOf(K k, float f, K k2, float f2) {
        MutableObjectFloatMap<K> map = new MutableObjectFloatMap<>();
        // Because set overwrites, a repeated key keeps the later value: (a, 1f, a, 2f) yields a
        // single entry a mapped to 2f.
        map.set(k, f);
        map.set(k2, f2);
        return map;
    }

    @NotNull
    public static final <K> MutableObjectFloatMap<K> mutableObjectFloatMapOf(K k, float f, K k2, float f2, K k3, float f3) {
        MutableObjectFloatMap<K> map = new MutableObjectFloatMap<>();
        map.set(k, f);
        map.set(k2, f2);
        map.set(k3, f3);
        return map;
    }

    @NotNull
    public static final <K> MutableObjectFloatMap<K> mutableObjectFloatMapOf(K k, float f, K k2, float f2, K k3, float f3, K k4, float f4) {
        MutableObjectFloatMap<K> map = new MutableObjectFloatMap<>();
        map.set(k, f);
        map.set(k2, f2);
        map.set(k3, f3);
        map.set(k4, f4);
        return map;
    }

    @NotNull
    public static final <K> MutableObjectFloatMap<K> mutableObjectFloatMapOf(K k, float f, K k2, float f2, K k3, float f3, K k4, float f4, K k5, float f5) {
        // Five pairs give at most five entries, fewer when keys repeat.
        MutableObjectFloatMap<K> map = new MutableObjectFloatMap<>();
        map.set(k, f);
        map.set(k2, f2);
        map.set(k3, f3);
        map.set(k4, f4);
        map.set(k5, f5);
        return map;
    }

    @NotNull
    public static final <K> ObjectFloatMap<K> objectFloatMap() {
        // Identical in effect to emptyObjectFloatMap: nothing is allocated, so repeated calls
        // return one object.
        return (ObjectFloatMap<K>) (ObjectFloatMap<?>) EmptyObjectFloatMap;
    }

    /**
     * The objectFloatMapOf overloads match the mutableObjectFloatMapOf ones but return the read-only
     * type; the returned object is still a MutableObjectFloatMap.
     */
    @NotNull
    public static final <K> ObjectFloatMap<K> objectFloatMapOf(K k, float f) {
        // Each call creates its own map, so even a caller that casts the result back to
        // MutableObjectFloatMap and changes it affects no other caller.
        MutableObjectFloatMap<K> map = new MutableObjectFloatMap<>();
        map.set(k, f);
        return map;
    }

    @NotNull
    public static final <K> ObjectFloatMap<K> objectFloatMapOf(K k, float f, K k2, float f2) {
        MutableObjectFloatMap<K> map = new MutableObjectFloatMap<>();
        map.set(k, f);
        map.set(k2, f2);
        return map;
    }

    @NotNull
    public static final <K> ObjectFloatMap<K> objectFloatMapOf(K k, float f, K k2, float f2, K k3, float f3) {
        MutableObjectFloatMap<K> map = new MutableObjectFloatMap<>();
        map.set(k, f);
        map.set(k2, f2);
        map.set(k3, f3);
        return map;
    }

    @NotNull
    public static final <K> ObjectFloatMap<K> objectFloatMapOf(K k, float f, K k2, float f2, K k3, float f3, K k4, float f4) {
        MutableObjectFloatMap<K> map = new MutableObjectFloatMap<>();
        map.set(k, f);
        map.set(k2, f2);
        map.set(k3, f3);
        map.set(k4, f4);
        return map;
    }

    @NotNull
    public static final <K> ObjectFloatMap<K> objectFloatMapOf(K k, float f, K k2, float f2, K k3, float f3, K k4, float f4, K k5, float f5) {
        MutableObjectFloatMap<K> map = new MutableObjectFloatMap<>();
        map.set(k, f);
        map.set(k2, f2);
        map.set(k3, f3);
        map.set(k4, f4);
        map.set(k5, f5);
        return map;
    }
}
