package unnamed;

/** Raised by compiled default-argument bridges when a super call passes default arguments. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String message) {
        throw new UnsupportedOperationException(message);
    }
}
