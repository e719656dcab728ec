package unnamed;

import java.util.Set;
import kotlin.collections.CollectionsKt;

/** Iterable helpers of the Kotlin collections facade. */
public final class CollectionUtils {
    public static <T> Set<T> toSet(Iterable<? extends T> iterable) { return CollectionsKt.toSet(iterable); }
}
