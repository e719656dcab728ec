package unnamed;

/** Kotlin's StringBuilder.clear(), as JsonBlockSplitter calls it. */
public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    public static StringBuilder clear(StringBuilder builder) {
        builder.setLength(0);
        return builder;
    }
}
