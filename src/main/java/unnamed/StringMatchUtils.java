package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text's startsWith as the decompiled callers name it (with its default-argument mask). */
public final class StringMatchUtils {
    private StringMatchUtils() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
    }
}
