package unnamed;

/** Kotlin's JVM string functions as compiled Java calls them. */
public final class StringsKt__StringsJVMKt {
    private StringsKt__StringsJVMKt() {
    }

    /** startsWith(prefix, ignoreCase). */
    public static boolean H2(String text, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** replace(old, new) with ignoreCase's default (bit 3 of mask). */
    public static String replace$default(String text, String oldValue, String newValue, boolean ignoreCase, int mask,
                                         Object marker) {
        return kotlin.text.StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }
}
