package unnamed;

import android.util.Log;

/** Logs an error that the caller goes on from (instead of throwing it). */
public final class ErrorLog2 {
    private ErrorLog2() {
    }

    public static void logError(String message) {
        Log.e("ErrorLog2", message);
    }

    /** Kotlin's first { } over a list with no match. */
    public static void throwNoSuchElement(String message) {
        throw new java.util.NoSuchElementException(message);
    }
}
