package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** kotlin.text's split as the decompiled callers name it (with its default-argument mask). */
public final class StringSplitUtils {
    private StringSplitUtils() {
    }

    public static List<String> split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) == 0 ? limit : 0);
    }
}
