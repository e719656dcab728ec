/*
 * Always throws an IllegalStateException that joins the three objects as its message and keeps th
 * as the cause.
 */
package unnamed;

public final class ErrorThrower {
    public static void throwWithContext(Object obj, Object obj2, Object obj3, Throwable th) {
        throw new IllegalStateException("" + obj + obj2 + obj3, th);
    }
}
