package unnamed;

import kotlin.text.StringsKt;

/** String helpers as compiled Java calls them. */
public final class StringUtilsKt {
    private StringUtilsKt() {
    }

    /** Whether text, trimmed, equals other (ignoring case when asked); null matches nothing. */
    public static boolean matchesText(String text, String other, boolean ignoreCase) {
        return text != null && StringsKt.equals(StringsKt.trim(text).toString(), other, ignoreCase);
    }
}
