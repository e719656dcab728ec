package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's CharSequence.isBlank as compiled callers name it. */
public final class StringContainsKt {
    private StringContainsKt() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
