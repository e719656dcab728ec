package unnamed;

import kotlin.collections.ArraysKt;

/** Kotlin's CharArray.first() for the compiled callers. */
public final class CharArrays {
    private CharArrays() {
    }

    /** Throws NoSuchElementException on an empty array. */
    public static char first(char[] chars) {
        return ArraysKt.first(chars);
    }
}
