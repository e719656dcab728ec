package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's string-to-number conversions under their short name. */
public final class j95 {
    /** The text as an Int, or null when it is not a decimal integer (toIntOrNull). */
    public static Integer p1(String text) {
        return StringsKt.toIntOrNull(text);
    }

    /** toLongOrNull(). */
    public static Long r1(String text) {
        return kotlin.text.StringsKt.toLongOrNull(text);
    }
}
