package kotlin.collections;

import java.util.Map;
import kotlin.Pair;

/** MapsKt helpers under their shrunk names. */
public final class a_2 {
    public static <K, V> void y0(Map<? super K, ? super V> map, Pair<? extends K, ? extends V>[] pairs) {
        MapsKt.putAll(map, pairs);
    }

    /** mapOf(pairs) (MediaCaseKt). */
    @SafeVarargs
    public static <K, V> Map<K, V> S(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    /** emptyMap() (MediaCaseKt). */
    public static <K, V> Map<K, V> z() {
        return MapsKt.emptyMap();
    }
}
