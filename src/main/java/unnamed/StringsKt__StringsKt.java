package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** Callers' name for kotlin-stdlib's string functions; delegates to kotlin.text.StringsKt. */
public final class StringsKt__StringsKt {
    private StringsKt__StringsKt() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** Bit 2 of mask takes ignoreCase's default (false). */
    public static boolean contains$default(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) != 0 ? false : ignoreCase);
    }

    /** Bits 2 and 4 of mask take the defaults of ignoreCase (false) and limit (0). */
    public static List<String> split$default(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(text, delimiters, (mask & 2) != 0 ? false : ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }
}
