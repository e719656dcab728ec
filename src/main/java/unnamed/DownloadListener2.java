/*
 * Callbacks for a download: start, pause and cancel flags, a non-null result of type D, and a
 * downloaded setter.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface DownloadListener2<D> {
    void onStarted(boolean value);

    void onPaused(boolean value);

    void onCanceled(boolean value);

    void onResult(@NotNull D d);

    void setDownloaded(boolean downloaded);
}
