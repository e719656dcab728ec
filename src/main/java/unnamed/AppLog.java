package unnamed;

/**
 * The app's log, kept by LogFileManager: init names it after the app and sets file and logcat
 * output; log(tag, message) writes one line.
 */
public final class AppLog {
    public static final AppLog INSTANCE = new AppLog();

    private AppLog() {}

    public final void init(String appName, boolean fileEnabled, boolean logcatEnabled) {
        LogFileManager.INSTANCE.configure(appName, fileEnabled, logcatEnabled);
    }

    public static void log(String tag, String message) {
        LogFileManager.INSTANCE.logDebug(tag + ": " + message, false);
    }
}
