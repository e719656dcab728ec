package unnamed;

import android.os.Trace;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Static wrappers over android.os.Trace for async sections and counters, which need API 29;
 * setCounter widens the int to the long that Trace takes.
 */
@RequiresApi(29)
public final class TraceCompat2 {
    public static void beginAsyncSection(@NonNull String str, int i) {
        Trace.beginAsyncSection(str, i);
    }

    public static void endAsyncSection(@NonNull String str, int i) {
        Trace.endAsyncSection(str, i);
    }

    public static void setCounter(@NonNull String str, int i) {
        Trace.setCounter(str, (long) i);
    }
}
