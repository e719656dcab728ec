package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Loops the player over the chosen range while it plays: once the position reaches the end
 * position (when one is set) it seeks back to the start position.
 */
public final class TimeLooper implements Runnable {
    private final PlayerController player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startPosition;
    private long endPosition;

    public TimeLooper(PlayerController player) {
        this.player = player;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public void start() {
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (endPosition > 0 && player.getPosition() >= endPosition) {
            player.seekTo(startPosition);
        }
        handler.postDelayed(this, 100);
    }
}
