package unnamed;

import kotlin.text.StringsKt;

/**
 * Kotlin's String.replace(old, new, ignoreCase = false), with the default-argument mask.
 */
public final class StringReplacer {
    private StringReplacer() {}

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }
}
