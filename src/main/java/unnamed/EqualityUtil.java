/*
 * Null-safe equality through Kotlin's Intrinsics: two nulls are equal, a single null is not, and
 * otherwise first.equals(second) decides.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class EqualityUtil {
    private EqualityUtil() {}

    /** Equal, or both null. */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
