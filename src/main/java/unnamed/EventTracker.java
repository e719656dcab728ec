package unnamed;

import android.util.Log;

/** The location SDK's event tracking: each event is written to the log. */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void track(String event) {
        Log.i(TAG, event);
    }
}
