package unnamed;

import java.util.logging.Logger;

/** okio's logger under its shrunk name. */
public final class nt3 {
    public static Logger a() {
        return Logger.getLogger("okio.Okio");
    }
}
