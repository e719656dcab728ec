package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's listOf(vararg) under a shrunk name (MediaCaseKt, DeviceSettings). */
public final class CollectionBuilders {
    private CollectionBuilders() {}

    public static <T> List<T> listOf(T[] items) {
        return CollectionsKt.listOf(items);
    }
}
