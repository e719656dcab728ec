package unnamed;

import android.util.Log;

/** fail is a failed require (IllegalArgumentException); error and a write to the log and go on. */
public final class Logger2 {
    private Logger2() {}

    public static void fail(String message) { throw new IllegalArgumentException(message); }

    /** Writes the message to the error log. */
    public static void error(String message) {
        Log.e("Logger2", message);
    }

    /** Writes the message to the log. */
    public static void log(String message) {
        Log.i("Logger2", message);
    }

    /** Logs a warning and goes on. */
    public static void a(String message) { Log.w("Logger2", message); }

}
