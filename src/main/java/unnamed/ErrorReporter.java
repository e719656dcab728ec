package unnamed;

/** Raised by compiled default-argument bridges when a super call passes default arguments. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String message) {
        throw new UnsupportedOperationException(message);
    }

    /** Reports a caught error with the class and method it happened in. */
    public static void report(Throwable t, String className, String method) {
        android.util.Log.e(className, method, t);
    }
}
