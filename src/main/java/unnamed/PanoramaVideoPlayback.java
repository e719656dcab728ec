/*
 * Wraps one ICatchCameraVideoPlayback and forwards each call to it, returning the SDK's result.
 */
package unnamed;

import com.evsalor.control.customer.ICatchCameraVideoPlayback;
import com.evsalor.reliant.customer.type.ICatchFile;

/** The SDK's video playback of one camera file, as IcatchVideoView uses it (duration in hundredths of a second). */
public final class PanoramaVideoPlayback {
    private final ICatchCameraVideoPlayback playback;

    public PanoramaVideoPlayback(ICatchCameraVideoPlayback playback) {
        this.playback = playback;
    }

    public boolean play(ICatchFile file) {
        return playback.play(file);
    }

    /**
     * getLength is scaled by 100 and truncated by the int cast: a length of 12.345 becomes 1234.
     */
    public int playbackDuration() {
        return (int) (playback.getLength() * 100);
    }

    /**
     * Issues the pause itself and returns whether the SDK accepted it; canResume does the same for
     * resume.
     */
    public boolean canPause() {
        return playback.pause();
    }

    public boolean canResume() {
        return playback.resume();
    }

    public boolean seek(int seconds) {
        return playback.seek(seconds);
    }

    public double position() {
        return playback.getPosition();
    }

    public boolean stop() {
        return playback.stop();
    }
}
