/*
 * Helpers that throw IllegalStateException, optionally with a numeric code.
 */
package unnamed;

public final class StateErrors {
    public static void throwIllegalState(String errorMessage, int errorCode) {
        // The code is appended with no separator, so "bad state" and 3 give "bad state3".
        throw new IllegalStateException(new StringBuilder(errorMessage).append(errorCode).toString());
    }

    /** Throws IllegalStateException with the message. */
    public static void raise(String message) {
        throw new IllegalStateException(message);
    }
}
