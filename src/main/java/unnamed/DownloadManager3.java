package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs download tasks through one downloader (a DownloaderDelegate) and passes its reports to the
 * callbacks added here; a downloader set later takes over the callbacks.
 */
public final class DownloadManager3 {
    private DownloaderDelegate downloader;
    private final List<DownloadCallback> callbacks = new ArrayList<>();

    public void setDownloader(DownloaderDelegate downloader) {
        if (this.downloader != null) {
            for (DownloadCallback callback : callbacks) {
                this.downloader.removeListener(callback);
            }
        }
        this.downloader = downloader;
        for (DownloadCallback callback : callbacks) {
            downloader.addListener(callback);
        }
    }

    public void addCallback(DownloadCallback callback) {
        callbacks.add(callback);
        if (downloader != null) {
            downloader.addListener(callback);
        }
    }

    public void addListener(DownloadCallback callback) {
        addCallback(callback);
    }

    /** The downloader queues every added task itself (one transfer at a time): nothing waits here. */
    public void startNext() {
    }

    public void removeCallback(DownloadCallback callback) {
        callbacks.remove(callback);
        if (downloader != null) {
            downloader.removeListener(callback);
        }
    }

    /** Queues the file (a URL already queued is left as it is). */
    public void addTask(String url, String fileName, int dirType, int fileType) {
        if (downloader != null) {
            downloader.addWork(url, fileName, dirType, fileType);
        }
    }

    /** Stops that URL's transfer and drops it from the queue, so adding it again starts it anew. */
    public void pause(String url) {
        if (downloader != null) {
            downloader.removeWork(url);
        }
    }

    /** Stops every transfer. */
    public void stopAll() {
        if (downloader != null) {
            downloader.reset();
        }
    }

    /** Drops every queued task (each is reported as removed). */
    public void clearTasks() {
        if (downloader != null) {
            downloader.clearWorks();
        }
    }

    /** The downloader starts each task as it is added: nothing waits here. */
    public void start() {
        startNext();
    }

    public void pause() {
        if (downloader != null) {
            downloader.onPause();
        }
    }

    public void cancel() {
        stopAll();
    }

    public void release() {
        clearTasks();
        stopAll();
    }

    public int getTaskCount() {
        return downloader == null ? 0 : downloader.getWorkCount();
    }

    /** The next progress report is sent even when it repeats the last percent. */
    public void resetProgress() {
        if (downloader != null) {
            downloader.lastProgress = -1;
        }
    }
}
