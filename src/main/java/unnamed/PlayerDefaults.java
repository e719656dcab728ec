/*
 * Dispatches a progress update with default arguments filled in from a mask. When a non-null
 * marker is passed it reports the call instead of dispatching it.
 */
package unnamed;

import m.rxt.player.PlayerController;

public final class PlayerDefaults {
    public static void dispatchWithDefaults(PlayerController.ProgressListener progressListener, String text, String secondaryText, int value, int extra, int defaultsMask, Object marker) {
        // bit 3 of the mask marks the last argument as omitted
        if ((defaultsMask & 8) != 0) {
            // Example: mask 9 (0b1001) includes 8, so extra becomes 0; mask 1 leaves the caller's
            // value.
            extra = 0;
        }
        if (marker == null) {
            progressListener.onProgressUpdate(text, secondaryText, value, extra);
        } else {
            ErrorReporter.report("Super calls with default arguments not supported in this target, function: onUpdateTimeText");
        }
    }
}
