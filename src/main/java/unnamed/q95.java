package unnamed;

import kotlin.text.StringsKt;

/** String helper of the Kotlin text facade (trim) under its short name. */
public final class q95 {
    private q95() {
    }

    public static CharSequence b6(CharSequence text) {
        return StringsKt.trim(text);
    }
}
