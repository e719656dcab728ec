package kotlin.collections;

import java.util.Map;
import kotlin.Pair;

/** MapsKt helpers under their shrunk names. */
public final class a_2 {
    public static <K, V> void y0(Map<? super K, ? super V> map, Pair<? extends K, ? extends V>[] pairs) {
        MapsKt.putAll(map, pairs);
    }
}
