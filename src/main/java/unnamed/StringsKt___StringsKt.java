package unnamed;

/** Kotlin's String.take as compiled Java calls it. */
public final class StringsKt___StringsKt {
    private StringsKt___StringsKt() {
    }

    public static String take(String text, int count) {
        return kotlin.text.StringsKt.take(text, count);
    }
}
