package unnamed;

/** String suffix test, optionally ignoring case. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        if (!ignoreCase) return text.endsWith(suffix);
        return text.regionMatches(true, text.length() - suffix.length(), suffix, 0, suffix.length());
    }
}
