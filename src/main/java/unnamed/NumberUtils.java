package unnamed;

/** Kotlin's String.toDoubleOrNull for Java callers (HaiSiLiveGps). */
public final class NumberUtils {
    public static Double toDoubleOrNull(String text) {
        return kotlin.text.StringsKt.toDoubleOrNull(text);
    }
}
