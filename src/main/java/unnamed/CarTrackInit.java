package unnamed;

import android.content.Context;

import com.tordevex.cartrack.CarTrackLib;
import com.tordevex.cartrack.ErrorCodes;
import com.tordevex.cartrack.InitOptions;

/**
 * Initialises the CarTrack native library once and remembers whether that succeeded. When the
 * native library cannot be loaded at all, init fails with CT_INIT_ERR_ASSET, like any other
 * failure of CarTrackLib.init.
 */
public final class CarTrackInit {
    private static volatile boolean initialized;

    private CarTrackInit() {}

    public static int init(Context context, InitOptions options) {
        int result;
        try {
            result = CarTrackLib.init(context, options);
        } catch (LinkageError e) {
            result = ErrorCodes.CT_INIT_ERR_ASSET;
        }
        initialized = result == ErrorCodes.CT_SUCCESS;
        return result;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
