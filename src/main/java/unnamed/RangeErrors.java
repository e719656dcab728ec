/*
 * Throws IllegalArgumentException whose message is the text followed directly by the range.
 */
package unnamed;

public final class RangeErrors {
    public static void throwIllegalArgument(String message, Object range) {
        throw new IllegalArgumentException(message + range);
    }
}
