package unnamed;

/** Kotlin's String.equals(other, ignoreCase) as compiled Java calls it. */
public final class StringComparisons {
    private StringComparisons() {
    }

    public static boolean equalsIgnoreCase(String text, String other, boolean ignoreCase) {
        return kotlin.text.StringsKt.equals(text, other, ignoreCase);
    }
}
