package unnamed;

import android.util.Log;

/** Reports a caught error with the class and method it happened in. */
public class ErrorReporter {
    public static void report(Throwable t, String className, String method) {
        Log.e(className, method, t);
    }
}
