package unnamed;

/**
 * Short static names for the app log (LogFileManager), as the code calls them.
 */
public final class LogUtil {
    public static final LogUtil INSTANCE = new LogUtil();

    private LogUtil() {}

    public static void log(String message) {
        log(message, false);
    }

    /** forceWrite: written to the log file even while file logging is off. */
    public static void log(String message, boolean forceWrite) {
        LogFileManager.INSTANCE.logDebug(message, forceWrite);
    }

    public static void log$default(LogUtil logUtil, String message, boolean forceWrite, int mask, Object marker) {
        log(message, (mask & 2) == 0 && forceWrite);
    }

    public static void logDebug(String message) {
        LogFileManager.INSTANCE.logDebug(message, false);
    }

    public static void logDebug(String message, boolean forceWrite) {
        LogFileManager.INSTANCE.logDebug(message, forceWrite);
    }

    public static void logInfo(String message) {
        LogFileManager.INSTANCE.logInfo(message, null);
    }

    public static void d(String tag, String message) {
        LogFileManager.INSTANCE.logDebug(tag + ": " + message, false);
    }

    public static void e(String tag, Throwable throwable) {
        LogFileManager.INSTANCE.logError(tag + ": " + ThrowableFormatter.format(throwable));
    }
}
