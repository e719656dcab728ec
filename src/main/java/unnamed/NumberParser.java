package unnamed;

import kotlin.text.StringsKt;

/** LyMenuResponseConverter's number parsing: the text as an Int, or null. */
public final class NumberParser {
    private NumberParser() {
    }

    public static Integer parseIntOrNull(String text) {
        return text == null ? null : StringsKt.toIntOrNull(text);
    }
}
