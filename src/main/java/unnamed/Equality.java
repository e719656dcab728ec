package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Null-safe equality as compiled Kotlin '==' does it; delegates to Intrinsics.areEqual. */
public final class Equality {
    private Equality() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
