package unnamed;

/** Failed checks: fail is a failed require (IllegalArgumentException), error a failed state check. */
public final class Logger2 {
    public static void fail(String message) { throw new IllegalArgumentException(message); }

    public static void error(String message) { throw new IllegalStateException(message); }

    /** Logs a warning and goes on. */
    public static void a(String message) { android.util.Log.w("Logger2", message); }
}
