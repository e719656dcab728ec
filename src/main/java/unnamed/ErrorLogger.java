package unnamed;

import android.util.Log;

/** Logs an error message (a binding's missing view) without throwing. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String message) {
        Log.e("ErrorLogger", message);
    }

    /** The bindings' name for log: reports a missing view; the binding then throws. */
    public static void report(String message) {
        log(message);
    }
}
