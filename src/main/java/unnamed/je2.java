package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Obfuscated Intrinsics: g = areEqual. Smallest form for DeviceInfo3 (lib-runtime owns je2). */
public final class je2 {
    private je2() {
    }

    public static boolean g(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
