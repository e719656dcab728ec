package unnamed;

import android.util.Log;

public final class Logs {
    private Logs() {}

    /** A warning line: the message followed by the value it is about. */
    public static void warn(String message, Object value) {
        Log.w("Logs", message + value);
    }
}
