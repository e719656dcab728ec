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

    /** isBlank. */
    public static boolean O3(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }
}
