/*
 * Interface for a video player that takes a string source and plays into a given ViewGroup with a
 * callback, optionally muted. It also supports pausing, stopping, muting, releasing and capturing
 * a frame, and the capture may return null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VideoPlayer {
    @Nullable
    Bitmap captureFrame();

    boolean isPlaying();

    void pause();

    void playInView(@NotNull ViewGroup viewGroup, @NotNull PlayerCallback playerCallback);

    void playInViewMuted(@NotNull ViewGroup viewGroup, boolean muted, @NotNull PlayerCallback playerCallback);

    void release();

    void setMuted(boolean muted);

    void setSource(@NotNull String source);

    void stop();
}
