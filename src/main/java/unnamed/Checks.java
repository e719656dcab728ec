/*
 * Static guards that throw IllegalArgumentException or IllegalStateException with the given
 * message, or hand null checks to Guava's Preconditions.
 */
package unnamed;

public final class Checks {
    public static void fail(String e)
    {
        throw new IllegalArgumentException(e);
    }

    /**
     * Returns the reference unchanged when it is non-null, so the check can wrap an expression
     * inline.
     */
    public static <T> T checkNotNull(T reference) {
        return com.google.common.base.Preconditions.checkNotNull(reference);
    }

    /** Kotlin's error(message) / checkNotNull failure: always throws IllegalStateException. */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
