/*
 * Receives play-state changes from PlayerController and does nothing with them.
 */
package m.mifan.mp4.clip.ui;

import unnamed.PlayerController;

public final class PlaybackListener implements PlayerController.PlaybackStateCallback {
    @Override
    public void onPlayState(boolean isPlaying) {

    }
}
