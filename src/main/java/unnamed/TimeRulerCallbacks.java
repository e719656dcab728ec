/*
 * Default bodies for CameraPlaybackTimeRulerView.TimeRulerListener callbacks, written as static
 * methods that take the listener as their first argument. The seek handlers do nothing beyond
 * null-checking the recording, and each dispatch method forwards to its matching handler.
 */
package unnamed;

import com.renvofen.playbacktimeruler.timeline.CameraPlaybackTimeRulerView;
import org.jetbrains.annotations.NotNull;

public final class TimeRulerCallbacks {
    public static void onSeekStarted(CameraPlaybackTimeRulerView.TimeRulerListener $this, @NotNull Recording recording) {
        // getClass() throws NullPointerException for a null recording; otherwise nothing happens.
        recording.getClass();
    }

    public static void onSeekEnded(CameraPlaybackTimeRulerView.TimeRulerListener $this) {
    }

    public static void onSeekStartedAt(CameraPlaybackTimeRulerView.TimeRulerListener $this, @NotNull Recording recording, long timeMillis) {
        recording.getClass();
    }

    public static void dispatchSeekStarted(CameraPlaybackTimeRulerView.TimeRulerListener $this, Recording recording) {
        onSeekStarted($this, recording);
    }

    public static void dispatchSeekEnded(CameraPlaybackTimeRulerView.TimeRulerListener $this) {
        onSeekEnded($this);
    }

    public static void dispatchSeekStartedAt(CameraPlaybackTimeRulerView.TimeRulerListener $this, Recording recording, long timeMillis) {
        onSeekStartedAt($this, recording, timeMillis);
    }
}
