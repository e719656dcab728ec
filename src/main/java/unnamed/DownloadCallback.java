package unnamed;

/** Listener of a DownloaderDelegate: a work started, its progress, and its end (result path or error). */
public interface DownloadCallback {
    void onWorkStarted(String workId, int index);

    void onProgress(String workId, int index, long current, long total, int percent);

    void onWorkFinished(String workId, String result, int index, boolean removed, Exception error, int pendingCount);
}
