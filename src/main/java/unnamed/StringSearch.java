package unnamed;

import kotlin.text.StringsKt;

/** XmlText's search: StringsKt.indexOf(text, other, startIndex, ignoreCase) with its compiled defaults. */
public final class StringSearch {
    private StringSearch() {
    }

    /** Mask bit 2 takes startIndex 0, bit 4 ignoreCase false. */
    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.indexOf(text, other, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) != 0 ? false : ignoreCase);
    }
}
