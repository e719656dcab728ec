/*
 * Map helpers: sizing a hash map for an expected entry count, concurrent get-or-create, building
 * one-entry and sorted maps, conversion to Properties, and builder maps. For builder maps, a
 * lambda fills a MapBuilder and build() finishes it.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentMap;

import kotlin.Pair;
import kotlin.SinceKotlin;
import kotlin.collections.MapsKt;
import kotlin.collections.builders.MapBuilder;
import kotlin.Unit;
import kotlin.internal.InlineOnly;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nMapsJVM.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MapsJVM.kt\nkotlin/collections/MapsKt__MapsJVMKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,157:1\n1#2:158\n*E\n")
public class MapsJvmKt extends MapWithDefaultKt {
    public static final int MAX_CAPACITY = 1073741824;

    /**
     * Initial capacity that keeps expectedSize entries under a 0.75 load factor. Negative sizes
     * are returned unchanged, sizes below 3 get one extra slot, and 1073741824 or more gives
     * Integer.MAX_VALUE. Example: 12 gives (int)(12 / 0.75 + 1) = 17.
     */
    @JvmStatic
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) (((float) expectedSize / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Computes a value only when get returns null. If another thread stored a value first,
     * putIfAbsent returns that value, and it wins over the one just computed.
     */
    public static final <K, V> V getOrPutConcurrent(@NotNull ConcurrentMap<K, V> concurrentMap, K key, @NotNull Action<? extends V> action) {
        concurrentMap.getClass();
        action.getClass();
        V value = concurrentMap.get(key);
        if (value == null) {
            V invoke = action.invoke();
            value = concurrentMap.putIfAbsent(key, invoke);
            return value != null ? value : invoke;
        }
        return value;
    }

    /**
     * Immutable one-entry map built from the pair.
     */
    @NotNull
    public static final <K, V> Map<K, V> singletonMapOf(@NotNull Pair<? extends K, ? extends V> pair) {
        pair.getClass();
        Map<K, V> singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        singletonMap.getClass();
        return singletonMap;
    }

    /**
     * Keys follow the comparator's order. Pairs are put in array order, so for keys the comparator
     * treats as equal, the later pair's value wins.
     */
    @SinceKotlin(version = "1.4")
    @NotNull
    public static final <K, V> SortedMap<K, V> sortedMapWithComparator(@NotNull Comparator<? super K> comparator, @NotNull Pair<? extends K, ? extends V>... pairArr) {
        comparator.getClass();
        pairArr.getClass();
        TreeMap treeMap = new TreeMap(comparator);
        MapsKt.putAll(treeMap, pairArr);
        return treeMap;
    }

    @NotNull
    public static final <K extends Comparable<? super K>, V> SortedMap<K, V> sortedMapOfPairs(@NotNull Pair<? extends K, ? extends V>... pairArr) {
        pairArr.getClass();
        TreeMap treeMap = new TreeMap();
        MapsKt.putAll(treeMap, pairArr);
        return treeMap;
    }

    @InlineOnly
    public static final Properties toProperties(Map<String, String> map) {
        map.getClass();
        Properties properties = new Properties();
        properties.putAll(map);
        return properties;
    }

    /**
     * Copies only the first entry the map's iterator yields; an empty map throws
     * NoSuchElementException from next().
     */
    @NotNull
    public static final <K, V> Map<K, V> toSingletonMap(@NotNull Map<? extends K, ? extends V> map) {
        map.getClass();
        Map.Entry<? extends K, ? extends V> next = map.entrySet().iterator().next();
         Map<K, V> singletonMap = Collections.singletonMap(next.getKey(), next.getValue());
        singletonMap.getClass();
        return singletonMap;
    }

    @InlineOnly
    public static final <K, V> Map<K, V> toSingletonMapView(Map<K, ? extends V> map) {
        map.getClass();
        return toSingletonMap(map);
    }

    /**
     * Always uses natural key order, because the TreeMap(Map) constructor is chosen even when the
     * argument is a SortedMap.
     */
    @NotNull
    public static <K extends Comparable<? super K>, V> SortedMap<K, V> toSortedMap(@NotNull Map<? extends K, ? extends V> map) {
        map.getClass();
        return new TreeMap(map);
    }

    @NotNull
    public static final <K, V> SortedMap<K, V> toSortedMapWith(@NotNull Map<? extends K, ? extends V> map, @NotNull Comparator<? super K> comparator) {
        map.getClass();
        comparator.getClass();
        TreeMap treeMap = new TreeMap(comparator);
        treeMap.putAll(map);
        return treeMap;
    }

    @JvmStatic
    @SinceKotlin(version = "1.3")
    @NotNull
    public static <K, V> Map<K, V> createMapBuilder() {
        return new MapBuilder();
    }

    @JvmStatic
    @SinceKotlin(version = "1.3")
    @NotNull
    public static <K, V> Map<K, V> createMapBuilderWithCapacity(int i) {
        return new MapBuilder(i);
    }

    /**
     * The lambda fills a new MapBuilder, and buildMapBuilder then returns the finished map.
     */
    @JvmStatic
    @InlineOnly
    @SinceKotlin(version = "1.3")
    public static final <K, V> Map<K, V> buildMap(Function1<? super Map<K, V>, Unit> function1) {
        function1.getClass();
        Map<K, V> createMapBuilder = MapsJvmKt.createMapBuilder();
        function1.invoke(createMapBuilder);
        return MapsJvmKt.buildMapBuilder(createMapBuilder);
    }

    @JvmStatic
    @InlineOnly
    @SinceKotlin(version = "1.3")
    public static final <K, V> Map<K, V> buildMapWithCapacity(int i, Function1<? super Map<K, V>, Unit> builderAction) {
        builderAction.getClass();
        Map<K, V> createMapBuilderWithCapacity = MapsJvmKt.createMapBuilderWithCapacity(i);
        builderAction.invoke(createMapBuilderWithCapacity);
        return MapsJvmKt.buildMapBuilder(createMapBuilderWithCapacity);
    }

    /**
     * Only accepts maps created by createMapBuilder or createMapBuilderWithCapacity; any other Map
     * fails the cast with ClassCastException.
     */
    @JvmStatic
    @SinceKotlin(version = "1.3")
    @NotNull
    public static <K, V> Map<K, V> buildMapBuilder(@NotNull Map<K, V> map) {
        map.getClass();
        return ((MapBuilder) map).build();
    }
}
