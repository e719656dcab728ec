package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's String.startsWith(prefix, ignoreCase = false) as compiled callers call it (mask: defaults). */
public final class StringMatchUtils {
    private StringMatchUtils() {
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.startsWith(s, prefix, (mask & 2) == 0 && ignoreCase);
    }
}
