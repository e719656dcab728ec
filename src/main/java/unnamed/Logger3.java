/*
 * Each method passes the tag and message straight to one android.util.Log level. log writes at
 * VERBOSE, the lowest level, not at DEBUG.
 */
package unnamed;

import android.util.Log;

/** The JieLi transport's log. */
public final class Logger3 {
    private Logger3() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }
}
