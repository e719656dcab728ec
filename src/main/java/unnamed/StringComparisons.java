package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's String.equals(other, ignoreCase) as AppUpdateXmlParser calls it. */
public final class StringComparisons {
    private StringComparisons() {
    }

    public static boolean equalsIgnoreCase(String text, String other, boolean ignoreCase) {
        return StringsKt.equals(text, other, ignoreCase);
    }
}
