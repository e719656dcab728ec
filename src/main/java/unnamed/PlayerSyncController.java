/*
 * Confines a SourcePlayer to a [startPosition, endPosition] window by polling it on the main
 * thread. loopRunnable pauses and seeks back to the start when the position reaches the end or
 * falls before the start. It then reports the position relative to the start, with the window
 * length, to the PositionListener and reposts itself. setLooping starts or stops this polling, and
 * release cancels anything pending on the handler. A start or end of 0 turns that bound off.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import org.jetbrains.annotations.NotNull;

public final class PlayerSyncController {

    public final SourcePlayer sourcePlayer;

    public final PositionListener positionListener;

    public final Handler handler;

    public final Runnable loopRunnable;

    public long startPosition;

    public long endPosition;

    public interface PositionListener {
        void onProgress(long position, long duration);
    }

    public interface SourcePlayer {
        void seekTo(long position);

        long getDuration();

        long getPosition();

        void pause();
    }

    public PlayerSyncController(@NotNull SourcePlayer sourcePlayer, @NotNull PositionListener positionListener) {
        // getClass throws NullPointerException on a null argument, rejecting it before any field
        // is set.
        sourcePlayer.getClass();
        positionListener.getClass();
        this.sourcePlayer = sourcePlayer;
        this.positionListener = positionListener;
        // The handler is bound to the main looper, so loopRunnable and every player and listener
        // call it makes run on the main thread, whatever thread calls setLooping.
        this.handler = new Handler(Looper.getMainLooper());
        // Keeps playback inside [startPosition, endPosition] and reports progress every 200 ms.
        this.loopRunnable = new Runnable() {
            @Override
            public void run() {
                // On reaching the end the player is paused and rewound to startPosition but not
                // restarted.
                if (PlayerSyncController.this.getEndPosition() != 0 && PlayerSyncController.accessSourcePlayer(PlayerSyncController.this).getPosition() >= PlayerSyncController.this.getEndPosition()) {
                    PlayerSyncController.accessSourcePlayer(PlayerSyncController.this).pause();
                    System.out.println((Object) "loopRunnable sourcePlayer.position >= _endPosition");
                    PlayerSyncController.accessSourcePlayer(PlayerSyncController.this).seekTo(PlayerSyncController.this.getStartPosition());
                }
                if (PlayerSyncController.this.getStartPosition() != 0 && PlayerSyncController.accessSourcePlayer(PlayerSyncController.this).getPosition() < PlayerSyncController.this.getStartPosition()) {
                    PlayerSyncController.accessSourcePlayer(PlayerSyncController.this).pause();
                    PlayerSyncController.accessSourcePlayer(PlayerSyncController.this).seekTo(PlayerSyncController.this.getStartPosition());
                }
                System.out.println((Object) ("loopRunnable sourcePlaye " + PlayerSyncController.this.getRelativePosition() + ' ' + PlayerSyncController.this.getRangeDuration()));
                PlayerSyncController.accessPositionListener(PlayerSyncController.this).onProgress(PlayerSyncController.this.getRelativePosition(), PlayerSyncController.this.getRangeDuration());
                PlayerSyncController.accessHandler(PlayerSyncController.this).postDelayed(this, 200L);
            }
        };
    }

    public static final Handler accessHandler(PlayerSyncController playerSyncController) {
        return playerSyncController.handler;
    }

    public static final PositionListener accessPositionListener(PlayerSyncController playerSyncController) {
        return playerSyncController.positionListener;
    }

    public static final SourcePlayer accessSourcePlayer(PlayerSyncController playerSyncController) {
        return playerSyncController.sourcePlayer;
    }

    // Length of the playback range; without an end position the player's duration is used.
    public final long getRangeDuration() {
        // Start 1000 and end 5000 give 4000; with end 0 and a 10000 duration the result is 9000.
        long end = this.endPosition;
        if (end > 0) {
            return end - this.startPosition;
        }
        return sourcePlayer.getDuration() - this.startPosition;
    }

    public final void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public final long getEndPosition() {
        return this.endPosition;
    }

    public final void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public final long getRelativePosition() {
        // The result is negative when the player sits before startPosition: position 500 with
        // start 1000 gives -500.
        return sourcePlayer.getPosition() - this.startPosition;
    }

    public final long getStartPosition() {
        return this.startPosition;
    }

    public final void setLooping(boolean looping, boolean notifyListener) {
        if (!looping) {
            this.handler.removeCallbacks(this.loopRunnable);
        } else {
            // Removing first keeps at most one copy of loopRunnable queued, so repeated
            // setLooping(true) calls do not speed up polling.
            this.handler.removeCallbacks(this.loopRunnable);
            this.handler.post(this.loopRunnable);
        }
        if (notifyListener) {
            // Reports position 0 right away, before the first poll runs.
            this.positionListener.onProgress(0L, getRangeDuration());
        }
    }

    public final void release() {
        // Passing null clears every callback and message on this handler, loopRunnable included; a
        // later setLooping(true) starts polling again.
        this.handler.removeCallbacksAndMessages(null);
    }
}
