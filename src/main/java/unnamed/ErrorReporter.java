package unnamed;

import android.util.Log;

/**
 * Reports a failure the caller goes on from (it returns null or skips the call): the message is
 * logged as an error.
 */
public final class ErrorReporter {
    private ErrorReporter() {}

    public static void report(String message) {
        Log.e("ErrorReporter", message);
    }
}
