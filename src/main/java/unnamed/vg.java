package unnamed;

import kotlin.collections.ArraysKt;

/** Array helper (Kotlin's indexOf on an array). */
public final class vg {
    private vg() {
    }

    /** Index of the first element equal to element, -1 when there is none. */
    public static <T> int Sf(T[] array, T element) {
        return ArraysKt.indexOf(array, element);
    }
}
