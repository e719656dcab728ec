/*
 * Provides one static method that takes no arguments and does nothing.
 */
package unnamed;

public final class NoOpUtils {
    public static void doNothing() {
    }
}
