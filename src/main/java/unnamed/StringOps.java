package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Kotlin string functions as called from Java, with Kotlin's default-argument mask and marker
 * (the mask's bits say which trailing arguments take their defaults).
 */
public final class StringOps {
    private StringOps() {}

    public static boolean contains(String text, String other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }

    public static List<String> split(String text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean isBlank(String text) {
        return StringsKt.isBlank(text);
    }
}
