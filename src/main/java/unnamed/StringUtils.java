package unnamed;

import kotlin.text.StringsKt;

/**
 * Kotlin string functions as called from Java (the int and Object arguments of some are Kotlin's
 * default-argument mask and marker).
 */
public final class StringUtils {
    private StringUtils() {}

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
    }

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    public static boolean contains(String text, String other, boolean ignoreCase) {
        return text != null && StringsKt.contains(text, other, ignoreCase);
    }

    /** The number the text holds, or null when it holds none. */
    public static Double toMyDoubleOrNull(String text) {
        return StringsKt.toDoubleOrNull(text);
    }
}
