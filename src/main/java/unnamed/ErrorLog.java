package unnamed;

/**
 * Device-controller error lines, written to the app log as errors.
 */
public final class ErrorLog {
    private ErrorLog() {}

    public static void log(String tag, String message) {
        LogFileManager.INSTANCE.logError(tag + ": " + message);
    }

    public static void log(String message) {
        LogFileManager.INSTANCE.logError(message);
    }
}
