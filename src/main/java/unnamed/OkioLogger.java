package unnamed;

import java.util.logging.Logger;

/** okio's logger (okio keeps its own private): get returns the logger named "okio.Okio". */
public final class OkioLogger {
    public static Logger get() {
        return Logger.getLogger("okio.Okio");
    }
}
