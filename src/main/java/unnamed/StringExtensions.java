package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin's string functions (contains, substringAfterLast, split) with their default-argument masks. */
public class StringExtensions {
    StringExtensions() {
    }

    public static boolean contains(String text, String other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean contains$default(String text, String other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }

    /** Bit 2: a text without the delimiter is returned whole. */
    public static String substringAfterLast$default(String text, String delimiter, String missing, int mask, Object marker) {
        return StringsKt.substringAfterLast(text, delimiter, (mask & 2) != 0 ? text : missing);
    }

    public static List<String> split$default(String text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    public static CharSequence trim(String text) {
        return kotlin.text.StringsKt.trim((CharSequence) text);
    }

    public static boolean isBlank(String text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    /** substringBefore(delimiter) with its default (the whole text when the delimiter is missing). */
    public static String substringBefore(String text, char delimiter, String missing, int mask, Object marker) {
        return kotlin.text.StringsKt.substringBefore(text, delimiter, (mask & 2) != 0 ? text : missing);
    }

    public static CharSequence removePrefix(String text, String prefix) {
        return kotlin.text.StringsKt.removePrefix(text, prefix);
    }

    /** split(delimiters) with its defaults (not ignoring case, no limit). */
    public static List<String> split(String text, char[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return kotlin.text.StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.startsWith(text, prefix, (mask & 4) != 0 ? false : ignoreCase);
    }

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 8) != 0 ? false : ignoreCase);
    }
}
