package unnamed;

/** Fails with the message, as view binding does for a missing required view. */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
