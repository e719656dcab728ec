package unnamed;

import android.util.Log;

/** Debug log of the W18 device-info tools. */
public class AppLog2 {
    private static final String TAG = "AppLog";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
