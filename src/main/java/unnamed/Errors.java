package unnamed;

public final class Errors {
    /** A checked exception that cannot happen here. */
    public static void unexpected(Throwable cause) { throw new AssertionError(cause); }
}
