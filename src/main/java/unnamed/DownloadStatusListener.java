package unnamed;

/** Listener of GpsSyncHelper's transfer of one file (by its name): start, progress (0..1), speed and end. */
public interface DownloadStatusListener {
    void onDownloadStarted(String fileName);

    void onDownloadProgress(String fileName, float progress);

    void onDownloadSpeed(String fileName, long bytesPerSecond);

    void onDownloadFailed(String fileName);

    void onDownloadCancelled(String fileName);

    void onDownloadSucceeded(String fileName);
}
