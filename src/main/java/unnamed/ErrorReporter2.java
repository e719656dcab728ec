package unnamed;

/** Raised by compiled default-argument bridges when a super call passes default arguments. */
public final class ErrorReporter2 {
    private ErrorReporter2() {
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void report(String message) {
        throw new UnsupportedOperationException(message);
    }
}
