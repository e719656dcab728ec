/*
 * Static helpers that attach a default-value function to a map, and that read a key while
 * honouring such a default.
 */
package unnamed;

import java.util.Map;
import kotlin.PublishedApi;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nMapWithDefault.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MapWithDefault.kt\nkotlin/collections/MapsKt__MapWithDefaultKt\n+ 2 Maps.kt\nkotlin/collections/MapsKt__MapsKt\n*L\n1#1,111:1\n348#2,6:112\n*S KotlinDebug\n*F\n+ 1 MapWithDefault.kt\nkotlin/collections/MapsKt__MapWithDefaultKt\n*L\n24#1:112,6\n*E\n")
public class MapWithDefaultKt {
    /**
     * A MapWithDefault answers through its default function. A plain map returns its stored value,
     * and a stored null counts as present. Example: with {a=null}, key a gives null, while key b
     * goes to Messages.fail.
     */
    @JvmName(name = "getOrImplicitDefaultNullable")
    @PublishedApi
    public static final <K, V> V getOrImplicitDefaultNullable(@NotNull Map<K, ? extends V> map, K k) {
        if (map instanceof MapWithDefault) {
            return (V) ((MapWithDefault) map).getOrImplicitDefault(k);
        }
        V value = map.get(k);
        if (value == null && !map.containsKey(k)) {
            Messages.fail("Key ", k, " is missing in the map.");
            return null;
        }
        return value;
    }

    @NotNull
    public static final <K, V> Map<K, V> withDefault(@NotNull Map<K, ? extends V> map, @NotNull Function1<? super K, ? extends V> function1) {
        // An existing default wrapper is unwrapped first, so the new function replaces the old one
        // instead of stacking on it.
        if (map instanceof MapWithDefault) {
            return withDefault(((MapWithDefault) map).getMap(), function1);
        }
        // function1::invoke adapts the Kotlin function to the wrapper's function type.
        return new MutableMapWithDefaultImpl<>((Map<K, V>) map, function1::invoke);
    }

    @JvmName(name = "withDefaultMutable")
    @NotNull
    public static final <K, V> Map<K, V> withDefaultMutable(@NotNull Map<K, V> map, @NotNull Function1<? super K, ? extends V> function1) {
        // Unwraps MapWrapper instances so that only the inner map is wrapped.
        if (map instanceof MapWrapper) {
            return withDefaultMutable(((MapWrapper) map).getMap(), function1);
        }
        return new MutableMapWithDefaultImpl<>(map, function1::invoke);
    }
}
