package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin's String.split(vararg delimiters, ignoreCase = false, limit = 0) as compiled callers call it (mask: defaults). */
public final class StringSplitUtils {
    private StringSplitUtils() {
    }

    public static List<String> split(String s, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(s, delimiters, (mask & 4) == 0 && ignoreCase, (mask & 8) != 0 ? 0 : limit);
    }
}
