package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin's kotlin.text string helpers under a shrunk name (MediaCaseKt); each delegates to kotlin.text.StringsKt. */
public final class StringsExt {
    private StringsExt() {}

    /** split(vararg delimiters, ignoreCase, limit) with Kotlin's defaults. */
    public static List<String> split$default(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(text, delimiters, (mask & 2) != 0 ? false : ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    public static CharSequence trim(String text) {
        return StringsKt.trim((CharSequence) text);
    }

    /** contains(other, ignoreCase) with Kotlin's defaults. */
    public static boolean contains$default(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) != 0 ? false : ignoreCase);
    }
}
