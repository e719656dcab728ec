/*
 * Reports a download's lifecycle by file name. onSpeed has an empty default, so implementers may
 * skip it.
 */
package unnamed;

/** Listener of DownloadManager2, by file name. */
public interface DownloadListener {
    void onStart(String fileName, long totalByte);

    void onProgress(String fileName, float progress);

    void onSuccess(String fileName);

    void onFailure(String fileName);

    void onCancel(String fileName);

    void onPause(String fileName);

    default void onSpeed(String fileName, long speed) {}
}
