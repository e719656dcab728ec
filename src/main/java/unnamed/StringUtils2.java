package unnamed;

import kotlin.text.StringsKt;

/**
 * String tests as compiled Kotlin calls them; delegates to kotlin.text.StringsKt. Smallest form
 * for DeviceInfo3 (the app-core half owns the full class).
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** Bit 2 of mask takes ignoreCase's default (false). */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.startsWith(text, prefix, (mask & 2) != 0 ? false : ignoreCase);
    }

    /** Bit 2 of mask takes ignoreCase's default (false). */
    public static boolean startsWith$default(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return startsWith(text, prefix, ignoreCase, mask, marker);
    }

    // Kotlin's replace(char, char) with its mask (bit 4: case-sensitive) and endsWith.
    public static String replace(String text, char oldChar, char newChar, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.replace(text, oldChar, newChar, (mask & 4) == 0 && ignoreCase);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return kotlin.text.StringsKt.endsWith(text, suffix, ignoreCase);
    }

    /** contains with default arguments: mask bit 2 means ignoreCase false. */
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }

    /** replace with default arguments: mask bit 4 means ignoreCase false. */
    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean equals(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    /** Bit 2 of mask takes ignoreCase's default (false). */
    public static boolean endsWith$default(String text, String suffix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.endsWith(text, suffix, (mask & 2) == 0 && ignoreCase);
    }
}
