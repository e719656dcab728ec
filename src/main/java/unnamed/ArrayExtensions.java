package unnamed;

import kotlin.collections.ArraysKt;

/** kotlin.collections array helpers as the decompiled callers name them. */
public final class ArrayExtensions {
    private ArrayExtensions() {
    }

    public static Integer firstOrNull(int[] array) {
        return ArraysKt.firstOrNull(array);
    }
}
