package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** kotlin.jvm.internal.Intrinsics under its shrunk names. */
public final class je2 {
    public static boolean g(Object first, Object second) { return Intrinsics.areEqual(first, second); }

    public static void S(String propertyName) { Intrinsics.throwUninitializedPropertyAccessException(propertyName); }

    public static int t(int first, int second) { return Intrinsics.compare(first, second); }
}
