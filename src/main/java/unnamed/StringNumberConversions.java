package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's toLongOrNull: null instead of an exception. */
public final class StringNumberConversions {
    private StringNumberConversions() {
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
