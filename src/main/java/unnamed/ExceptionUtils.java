/*
 * Two helpers that each throw a NoSuchElementException with no message.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ExceptionUtils {
    public static void throwNoSuchElement() { throw new NoSuchElementException(); }

    public static void fail() { throw new NoSuchElementException(); }
}
