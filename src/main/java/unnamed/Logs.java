package unnamed;

import android.util.Log;

/** Warning log lines: a message followed by the value it is about. */
public final class Logs {
    private Logs() {
    }

    public static void warn(String message, Object value) {
        Log.w("Logs", message + value);
    }
}
