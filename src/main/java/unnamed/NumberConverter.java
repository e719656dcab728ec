/*
 * Parses text as Double or Float through Kotlin's standard library, giving null rather than
 * throwing when the text is not a valid number.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's String.toDoubleOrNull / toFloatOrNull for the compiled callers. */
public final class NumberConverter {
    private NumberConverter() {
    }

    public static Double toDoubleOrNull(String text) {
        return StringsKt.toDoubleOrNull(text);
    }

    public static Float toFloatOrNull(String text) {
        return StringsKt.toFloatOrNull(text);
    }
}
