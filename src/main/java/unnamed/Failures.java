/*
 * Throw helpers: fail raises IllegalArgumentException and raise raises NullPointerException, each
 * with the given message.
 */
package unnamed;

public final class Failures {
    public static void fail(String message) { throw new IllegalArgumentException(message); }
    public static void raise(String message) { throw new NullPointerException(message); }
}
