package unnamed;

/**
 * Camera controller log lines, written to the app log.
 */
public final class Log2 {
    private Log2() {}

    public static void log(String tag, String message) {
        AppLog.log(tag, message);
    }

    public static void log(String message) {
        LogFileManager.INSTANCE.logDebug(message, false);
    }
}
