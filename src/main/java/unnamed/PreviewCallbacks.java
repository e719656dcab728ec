/*
 * Static hooks for entering and leaving preview around a PlayerCallback; both dispatch methods
 * forward to empty bodies, so calling them currently has no effect.
 */
package unnamed;

import com.renvofen.dashcamplayer.ui.preview.BasePlayerFragment.PlayerCallback;

public final class PreviewCallbacks {

    public static void onEnter(PlayerCallback callback) {
    }

    public static void onExit(PlayerCallback callback) {
    }

    public static void dispatchEnter(PlayerCallback callback) {
        PreviewCallbacks.onEnter(callback);
    }

    public static void dispatchExit(PlayerCallback callback) {
        PreviewCallbacks.onExit(callback);
    }
}
