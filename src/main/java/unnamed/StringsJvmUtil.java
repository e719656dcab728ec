package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt (StringsKt__StringsJVMKt) under a shrunk name, with the members called so far. */
public final class StringsJvmUtil {
    private StringsJvmUtil() {
    }

    /** startsWith(prefix, ignoreCase); bit 2 of mask takes ignoreCase's default (false). */
    public static boolean startsWith$default(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
    }

    /** replace(oldValue, newValue, ignoreCase); bit 4 of mask takes ignoreCase's default (false). */
    public static String replace$default(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }
}
