package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin's CharSequence.split(vararg delimiters, ignoreCase, limit) with its defaults, as compiled callers call it. */
public final class StringSplitter {
    private StringSplitter() {
    }

    /** Bit 2 of mask takes the default ignoreCase (false), bit 4 the default limit (0, no limit). */
    public static List<String> split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        if ((mask & 4) != 0) {
            limit = 0;
        }
        return StringsKt.split(text, delimiters, ignoreCase, limit);
    }
}
