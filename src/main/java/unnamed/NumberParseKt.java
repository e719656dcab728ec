package unnamed;

import kotlin.text.StringsKt;

/** Number parsing that gives null instead of throwing. */
public final class NumberParseKt {
    private NumberParseKt() {
    }

    public static Integer parseIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
