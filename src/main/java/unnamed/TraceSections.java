/*
 * Static wrappers over Android Trace. Each beginTrace must be matched by endTrace on the same
 * thread.
 */
package unnamed;

import android.os.Trace;
import androidx.annotation.RequiresApi;

@RequiresApi(18)
public final class TraceSections {
    public static void beginTrace(@androidx.annotation.NonNull String section) {
        Trace.beginSection(section);
    }

    public static void endTrace() {
        Trace.endSection();
    }
}
