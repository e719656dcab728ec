package unnamed;

import android.util.Log;

public final class Logger2 {
    private Logger2() {}

    /** Writes the message to the error log. */
    public static void error(String message) {
        Log.e("Logger2", message);
    }
}
