/*
 * Each set bit of mask replaces one argument with Kotlin's default before calling
 * ArraysKt.joinToString: 1 separator ", ", 2 prefix "", 4 postfix "", 8 limit -1 (no limit), 16
 * truncated "...", 32 transform null. For example, bytes {1,2,3} with mask 63 give "1, 2, 3".
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's ByteArray.joinToString with its default-argument mask. */
public final class ArraysText {
    private ArraysText() {
    }

    public static String joinToString(byte[] array, CharSequence separator, CharSequence prefix, CharSequence postfix,
            int limit, CharSequence truncated, Function1<Byte, CharSequence> transform, int mask, Object marker) {
        return ArraysKt.joinToString(array, (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit, (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }
}
