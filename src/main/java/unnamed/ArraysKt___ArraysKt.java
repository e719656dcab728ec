package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's array joinToString as compiled Java calls it (bit i of mask: parameter i+1's default). */
public final class ArraysKt___ArraysKt {
    private ArraysKt___ArraysKt() {
    }

    public static String joinToString$default(byte[] array, CharSequence separator, CharSequence prefix,
                                              CharSequence postfix, int limit, CharSequence truncated,
                                              Function1<? super Byte, ? extends CharSequence> transform, int mask,
                                              Object marker) {
        return ArraysKt.joinToString(array,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    public static boolean contains(short[] array, short element) {
        return ArraysKt.contains(array, element);
    }
}
