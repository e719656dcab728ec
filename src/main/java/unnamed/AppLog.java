package unnamed;

import android.util.Log;

/**
 * The app's log. init names the log after the app and switches it on or off (the log setting);
 * log(tag, message) writes one line while it is on.
 */
public final class AppLog {
    public static final AppLog INSTANCE = new AppLog();

    private static String appName = "";
    private static boolean enabled = true;
    private static boolean verbose;

    private AppLog() {}

    public final void init(String name, boolean logEnabled, boolean verboseLog) {
        appName = name;
        enabled = logEnabled;
        verbose = verboseLog;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.i(tag, verbose ? appName + " " + message : message);
        }
    }
}
