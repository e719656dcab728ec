package unnamed;

public final class Errors {
    /** A checked exception that cannot happen here. */
    public static void unexpected(Throwable cause) { throw new AssertionError(cause); }

    /** Throws for a call the compiled code cannot make (a super call with default arguments). */
    public static void unsupportedOperation(String message) { throw new UnsupportedOperationException(message); }

    /** A view binding's missing required view. */
    public static void fail(String message) { throw new NullPointerException(message); }

    public static void throwNoSuchElementException(String message) { throw new java.util.NoSuchElementException(message); }
}
