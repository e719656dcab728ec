package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's String.replace(oldChar, newChar, ignoreCase) under a shrunk name (MediaCaseKt). */
public final class StringsJvmExt {
    private StringsJvmExt() {}

    public static String replace$default(String text, char oldChar, char newChar, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldChar, newChar, (mask & 4) != 0 ? false : ignoreCase);
    }
}
