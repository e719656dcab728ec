package unnamed;

import kotlin.text.StringsKt;

/**
 * Number parsing that gives null instead of throwing (Kotlin's toIntOrNull).
 */
public final class IntParser {
    private IntParser() {}

    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }

    public static Long parseLong(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
