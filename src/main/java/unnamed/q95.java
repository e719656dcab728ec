package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt (StringsKt__StringsKt) under its shrunk name, with the members called so far. */
public final class q95 {
    private q95() {
    }

    /** trim(): the text without leading and trailing whitespace. */
    public static CharSequence b6(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** contains(other, ignoreCase) with its defaults: bit 2 of mask gives ignoreCase false. */
    public static boolean n3(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** substringBefore(delimiter, missingDelimiterValue); bit 2 of mask gives the text itself when the delimiter is missing. */
    public static String T5(String text, char delimiter, String missingDelimiterValue, int mask, Object marker) {
        return StringsKt.substringBefore(text, delimiter, (mask & 2) != 0 ? text : missingDelimiterValue);
    }

    /** contains(other, ignoreCase). */
    public static boolean k3(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** split(delimiters, ignoreCase, limit) with its defaults (bit 2: ignoreCase false, bit 4: limit 0). */
    public static java.util.List<String> o5(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }
}
