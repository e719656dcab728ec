package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text helpers as the decompiled callers name them. */
public final class TextExtensions {
    private TextExtensions() {
    }

    /** indexOf with default arguments: mask bit 2 means startIndex 0, bit 4 means ignoreCase false. */
    public static int indexOf$default(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }
}
