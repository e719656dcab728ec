package unnamed;

/**
 * Listener of a downloader (DownloaderDelegate): a work started (its index in the queue), its
 * progress (bytes so far, total, percent), and its end (the saved file's path or the error, and
 * how many works are still pending).
 */
public interface DownloadCallback {
    void onDownloadStateChanged(String url, int index);

    void onDownloadProgress(String url, int index, long current, long total, int percent);

    void onDownloadComplete(String url, String localPath, int index, boolean removed, Exception error, int pendingCount);
}
