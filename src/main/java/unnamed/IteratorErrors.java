/*
 * Throws NoSuchElementException with the given message and never returns normally.
 */
package unnamed;

public final class IteratorErrors {
    public static void fail(String message) { throw new java.util.NoSuchElementException(message); }
}
