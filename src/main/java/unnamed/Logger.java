/*
 * Static wrappers over android.util.Log. Several method names per level forward to the same Log
 * call. Object messages pass through String.valueOf, so a null message prints as "null". The
 * overloads that call Log without taking a tag log under TAG. The print methods bypass Log and
 * write the trace to standard error through printStackTrace.
 */
package unnamed;

import android.util.Log;

/**
 * Static log calls of the location and collection code: each writes one logcat line at its level
 * under the caller's tag; those given a throwable add its stack trace.
 */
public final class Logger {
    /**
     * The tag used by the overloads that take no tag argument.
     */
    private static final String TAG = "Logger";

    private Logger() {}

    public static void d(String tag, Object message) { Log.d(tag, String.valueOf(message)); }

    public static void i(String tag, Object message) { Log.i(tag, String.valueOf(message)); }

    public static void w(String tag, Object message) { Log.w(tag, String.valueOf(message)); }

    /**
     * A Throwable passed as the message is logged with empty text and its stack trace. Any other
     * value becomes one ERROR line through String.valueOf. For example, e("Net", null) writes
     * "null".
     */
    public static void e(String tag, Object message) {
        if (message instanceof Throwable) {
            Log.e(tag, "", (Throwable) message);
        } else {
            Log.e(tag, String.valueOf(message));
        }
    }

    /**
     * Unlike the two-argument form, this keeps the message text alongside the throwable's trace.
     */
    public static void e(String tag, String message, Throwable throwable) { Log.e(tag, message, throwable); }

    public static void debug(String tag, Object message) { Log.d(tag, String.valueOf(message)); }

    public static void info(String tag, Object message) { Log.i(tag, String.valueOf(message)); }

    public static void warn(String tag, Object message) { Log.w(tag, String.valueOf(message)); }

    public static void error(Throwable throwable) { Log.e(TAG, "", throwable); }

    public static void error(String tag, Throwable throwable) { Log.e(tag, "", throwable); }

    public static void error(String tag, String message, Throwable throwable) { Log.e(tag, message, throwable); }

    public static void errorWithCause(String tag, String message, Throwable cause) { Log.e(tag, message, cause); }

    /**
     * This is the one overload that logs a throwable below ERROR level, at WARN.
     */
    public static void warnWithCause(String tag, String message, Throwable cause) { Log.w(tag, message, cause); }

    public static void exception(Throwable throwable) { Log.e(TAG, "", throwable); }

    public static void exception(String tag, Throwable throwable) { Log.e(tag, "", throwable); }

    public static void exception(String tag, String message, Throwable throwable) { Log.e(tag, message, throwable); }

    public static void log(Throwable throwable) { Log.e(TAG, "", throwable); }

    /**
     * With a tag and a message this logs at INFO, while log with only a throwable logs at ERROR
     * under TAG.
     */
    public static void log(String tag, Object message) { Log.i(tag, String.valueOf(message)); }

    /**
     * Joins message and value with no separator. For example, log("count=", "3", t) writes
     * "count=3" and t's trace under TAG.
     */
    public static void log(String message, String value, Throwable throwable) { Log.e(TAG, message + value, throwable); }

    public static void logDebug(String tag, Object message) { Log.d(tag, String.valueOf(message)); }

    public static void logError(Throwable throwable) { Log.e(TAG, "", throwable); }

    public static void logError(String tag, Throwable throwable) { Log.e(tag, "", throwable); }

    public static void logError(String tag, String message, Throwable throwable) { Log.e(tag, message, throwable); }

    public static void logException(Throwable throwable) { Log.e(TAG, "", throwable); }

    public static void logException(String tag, Throwable throwable) { Log.e(tag, "", throwable); }

    public static void logMessage(String tag, Object message) { Log.i(tag, String.valueOf(message)); }

    public static void logThrowable(Throwable throwable) { Log.e(TAG, "", throwable); }

    public static void logThrowable(String tag, String message, Throwable throwable) { Log.e(tag, message, throwable); }

    /**
     * This and the three methods after it skip Log, so no tag or level applies. A null throwable
     * throws NullPointerException.
     */
    public static void printError(Throwable throwable) { throwable.printStackTrace(); }

    public static void printException(Throwable throwable) { throwable.printStackTrace(); }

    public static void printStack(Throwable throwable) { throwable.printStackTrace(); }

    public static void printStackTrace(Throwable throwable) { throwable.printStackTrace(); }

    /** The throwable's stack trace as text. */
    public static String stackTraceOf(Throwable throwable) { return Log.getStackTraceString(throwable); }

    /** Logs where it was called from, under the tag. */
    public static void trace(String tag) { Log.d(tag, "trace", new Throwable()); }
}
