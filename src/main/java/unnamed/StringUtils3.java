package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text string helpers as the decompiled callers name them. */
public final class StringUtils3 {
    private StringUtils3() {
    }

    /** StringsKt.substringAfterLast(text, delimiter, missing) with its compiled defaults (mask bit 2: missing is text). */
    public static String substringAfterLast(String text, String delimiter, String missing, int mask, Object marker) {
        return StringsKt.substringAfterLast(text, delimiter, (mask & 2) != 0 ? text : missing);
    }

    /** indexOf with default arguments: mask bit 2 means startIndex 0, bit 4 means ignoreCase false. */
    public static int indexOf(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** Bit 2 of mask takes ignoreCase's default (false). */
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }

    // Kotlin's substringBefore/substringAfterLast/endsWith/indexOf with their default-argument masks
    // (bit 2 of the first two: the missing delimiter gives the whole text).
    public static String substringBefore(String text, char delimiter, String missing, int mask, Object marker) {
        int index = text.indexOf(delimiter);
        return index < 0 ? ((mask & 2) != 0 ? text : missing) : text.substring(0, index);
    }

    public static String substringAfterLast(String text, char delimiter, String missing, int mask, Object marker) {
        int index = text.lastIndexOf(delimiter);
        return index < 0 ? ((mask & 2) != 0 ? text : missing) : text.substring(index + 1);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.endsWith(text, suffix, (mask & 2) == 0 && ignoreCase);
    }

    public static int indexOfChar(String text, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    /** split with default arguments: mask bit 2 means ignoreCase false, bit 4 means limit 0. */
    public static java.util.List<String> split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    public static String substringAfterLast$default(String text, char delimiter, String missing, int mask, Object marker) {
        return substringAfterLast(text, delimiter, missing, mask, marker);
    }

    public static String trimEnd(String text, char c) {
        return StringsKt.trimEnd(text, new char[]{c});
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** Bit 2 of mask takes ignoreCase's default (false). */
    public static boolean contains$default(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }

    /** Bit 2 of mask takes ignoreCase's default (false). */
    public static boolean contains$default(CharSequence text, char c, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, c, (mask & 2) == 0 && ignoreCase);
    }

    /** equals(other, ignoreCase), under the names the settings builders use. */
    public static boolean textEquals(String text, String other, boolean ignoreCase) {
        return kotlin.text.StringsKt.equals(text, other, ignoreCase);
    }

    public static boolean equalsIgnoreCase(String text, String other, boolean ignoreCase) {
        return textEquals(text, other, ignoreCase);
    }

    public static boolean matchesText(String text, String other, boolean ignoreCase) {
        return textEquals(text, other, ignoreCase);
    }

    public static java.util.List<String> splitDefault(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return split(text, delimiters, ignoreCase, limit, mask, marker);
    }

    /** StringsKt.substringBefore(text, delimiter, missing); mask bit 2: missing is text. */
    public static String substringBefore(String text, String delimiter, String missing, int mask, Object marker) {
        return StringsKt.substringBefore(text, delimiter, (mask & 2) != 0 ? text : missing);
    }

    public static java.util.List<String> split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit) {
        return StringsKt.split(text, delimiters, ignoreCase, limit);
    }

    /** split on characters with default arguments: mask bit 2 means ignoreCase false, bit 4 means limit 0. */
    public static java.util.List<String> split(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** substringBeforeLast(delimiter, missing); bit 2 of mask: a missing delimiter gives the whole text. */
    public static String substringBeforeLast$default(String text, String delimiter, String missing, int mask, Object marker) {
        return StringsKt.substringBeforeLast(text, delimiter, (mask & 2) != 0 ? text : missing);
    }
}
