package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null-safe equality as compiled Java calls it. */
public final class KotlinChecks {
    private KotlinChecks() {
    }

    public static boolean areEqual(String first, String second) {
        return Intrinsics.areEqual(first, second);
    }
}
