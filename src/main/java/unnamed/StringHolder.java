package unnamed;

/** Kotlin's String companion object (String.format's receiver), under the name UtilsExKt uses. */
public final class StringHolder {
    public static final StringHolder INSTANCE = new StringHolder();

    private StringHolder() {
    }
}
