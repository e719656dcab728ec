package unnamed;

import android.util.Log;

/** Logs an error that the caller goes on from (instead of throwing it). */
public final class ErrorLog2 {
    private ErrorLog2() {
    }

    public static void logError(String message) {
        Log.e("ErrorLog2", message);
    }
}
