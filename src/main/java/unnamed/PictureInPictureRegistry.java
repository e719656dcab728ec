package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

/**
 * Registry for picture-in-picture mode change listeners.
 */
public interface PictureInPictureRegistry {
    /**
     * Adds a picture-in-picture mode change listener to the registry.
     *
     * @param listener 画中画模式已更改回调
     */
    void addOnPictureInPictureModeChangedListener(
            @NonNull Consumer<PictureInPictureModeInfo> listener);

    /**
     * Removes a previously added listener from the registry.
     *
     * @param listener 画中画模式已更改回调
     */
    void removeOnPictureInPictureModeChangedListener(
            @NonNull Consumer<PictureInPictureModeInfo> listener);
}
