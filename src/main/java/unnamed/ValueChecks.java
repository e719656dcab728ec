/*
 * Null-safe equality through Kotlin's Intrinsics.areEqual; two nulls count as equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ValueChecks {
    public static boolean areEqual(Object first, Object second) { return Intrinsics.areEqual(first, second); }
}
