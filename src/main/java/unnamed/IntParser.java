package unnamed;

import kotlin.text.StringsKt;

/**
 * Number parsing that gives null instead of throwing (Kotlin's toIntOrNull).
 */
public final class IntParser {
    /** The Ly parsers' names for toIntOrNull / toLongOrNull. */
    public static Integer parseIntOrNull(String text) {
        return text == null ? null : StringsKt.toIntOrNull(text);
    }

    public static Long parseLongOrNull(String text) {
        return text == null ? null : StringsKt.toLongOrNull(text);
    }

    private IntParser() {}

    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }

    public static Long parseLong(String text) {
        return toLongOrNull(text);
    }
}
