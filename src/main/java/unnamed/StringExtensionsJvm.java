/*
 * Lets Java call Kotlin's startsWith and replace, including the $default forms that receive a
 * default-argument mask.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's startsWith and replace on strings, with their default-argument masks. */
public class StringExtensionsJvm {
    StringExtensionsJvm() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean startsWith$default(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        // When mask bit 2 is set, ignoreCase is treated as omitted and is false; mask 2 with true
        // still compares with case.
        return StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
    }

    public static String replace$default(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        // Here mask bit 4 marks ignoreCase as omitted, which makes it false.
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }
}
