/*
 * Both methods pass straight to Kotlin's Intrinsics.areEqual, so each returns true for two nulls
 * and otherwise uses a.equals(b).
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's == for compiled Java callers (null-safe equals). */
public final class ObjectChecks {
    private ObjectChecks() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}
