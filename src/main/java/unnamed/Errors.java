package unnamed;

/**
 * Throws for a call the compiled code cannot make (a super call with default arguments).
 */
public final class Errors {
    private Errors() {}

    public static void unsupportedOperation(String message) {
        throw new UnsupportedOperationException(message);
    }
}
