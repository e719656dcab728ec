package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs an SDK callback on the main thread. */
public final class CallbackExecutor {
    private CallbackExecutor() {
    }

    public static void execute(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
