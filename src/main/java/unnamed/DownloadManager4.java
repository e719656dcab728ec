/*
 * Downloads files found through an ICatchCase client one at a time and tracks each in a Task keyed
 * by its path. startDownload marks the task, raises pendingCount and queues runDownload on a
 * one-thread executor, while a polling thread started by scheduleProgress measures the growing
 * output file once a second and reports progress. runDownload writes to "<path>.mp4" in the
 * directory from pathProvider, renames it to "<path>" on success or deletes it on failure, and
 * tells the listener either way. pendingCount keeps the poller alive, and destroy sets cancelled
 * so queued downloads are skipped.
 */
package unnamed;

import android.util.Log;

import com.evsalor.reliant.customer.type.ICatchFile;
import com.renvofen.icatchcase.ICatchCase;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Downloads video files from an {@link ICatchCase} one after another on a single worker thread,
 * keeps a {@link Task} per file name and reports start, progress, completion and failure to a
 * {@link DownloadListener}. {@link #destroy()} asks the client to cancel a running download.
 */
public final class DownloadManager4 {

    /**
     * Called with the width and height given to startDownload to choose the directory for both the
     * temporary and the final file.
     */
    @NotNull
    public final BinaryFunction<Integer, Integer, File> pathProvider;

    @NotNull
    public final ICatchCase client;

    /**
     * One thread means downloads never overlap, which the shared currentUrl, path, outputFile and
     * totalSize fields rely on.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Keyed by path and kept in insertion order; single calls are synchronized, but anyone
     * iterating getTasks() must hold the map's lock.
     */
    @NotNull
    public final Map<String, Task> tasks = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Whether the progress polling thread is running. */
    public boolean progressScheduled;

    @Nullable
    public DownloadListener listener;

    /**
     * Volatile because destroy writes it on the caller's thread while the worker reads it at the
     * start of each queued runDownload.
     */
    public volatile boolean cancelled;

    /** Number of downloads that were queued and have not finished yet. */
    public volatile int pendingCount;

    /**
     * currentUrl, path, outputFile and totalSize describe the download in progress: the worker
     * writes them and the polling thread reads them.
     */
    @NotNull
    public String currentUrl = "";

    @NotNull
    public String path = "";

    @NotNull
    public File outputFile = new File(".");

    public long totalSize;

    /**
     * status is 1 once queued, 3 while downloadFile runs, -3 after success and -1 after a failed
     * downloadFile; progress and size are byte counts.
     */
    public static final class Task {
        public int status;
        public long progress;
        public long size;

        public final long getProgress() {
            return this.progress;
        }

        public final int getStatus() {
            return this.status;
        }

        public final long getSize() {
            return this.size;
        }

        public final void setProgress(long progress) {
            this.progress = progress;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        public final void setSize(long size) {
            this.size = size;
        }

        @Override
        @NotNull
        public String toString() {
            return "Task[status=" + this.status + "]";
        }
    }

    public interface DownloadListener {

        void onComplete(@NotNull String url, @NotNull String filePath, long progress, long size);

        void onFailed(@NotNull String url, long size);

        void onStart(@NotNull String url, long size);

        void onProgress(@NotNull String url, long size, long progress);
    }

    public DownloadManager4(@NotNull BinaryFunction<? super Integer, ? super Integer, ? extends File> pathProvider, @NotNull ICatchCase client) {
        // The provider is only invoked with Integer arguments and only its File result is read,
        // which the wildcard bounds permit.
        this.pathProvider = (BinaryFunction<Integer, Integer, File>) pathProvider;
        this.client = client;
    }

    public final boolean startDownload(@NotNull String url, @NotNull String path, int width, int height) {
        if (this.client == null) {
            return false;
        } else {
            // Resets a cancel left by destroy; downloads still queued from before will then run
            // too.
            this.cancelled = false;
            // Mask 12 nulls progress and size, so only status 1 is written, e.g. path "clip"
            // creates tasks["clip"] with status 1.
            updateTaskWithDefaults(this, path, 1, null, null, 12, null);
            synchronized (this) {
                ++this.pendingCount;
                this.scheduleProgress();
            }
            this.executor.execute(() -> runDownload(this, url, path, width, height));
            return true;
        }
    }

    public static void runDownload(DownloadManager4 manager, String url, String path, int width, int height) {
        // Set after the normal-path decrement so the finally block does not decrement pendingCount
        // a second time.
        boolean counted = false;
        try {
            if (!manager.cancelled) {
                ICatchCase client = manager.client;
                if (client == null) {
                    DownloadListener listener = manager.listener;
                    if (listener != null) {
                        listener.onFailed(url, 0L);
                        return;
                    }
                } else {
                    ICatchFile file = client.findFile(url);
                    if (file != null) {
                        // Mask 6 nulls status and progress, so only the client file's size is
                        // stored.
                        updateTaskWithDefaults(manager, path, null, null, file.getFileSize(), 6, null);
                        DownloadListener listener = manager.listener;
                        if (listener != null) {
                            listener.onStart(url, file.getFileSize());
                        }
                        manager.currentUrl = url;
                        manager.path = path;
                        // Temporary name: path "clip" becomes "clip.mp4" inside
                        // pathProvider(width, height), and this is the file the poller measures.
                        manager.outputFile = new File(manager.pathProvider.invoke(width, height), path + ".mp4");
                        manager.totalSize = file.getFileSize();
                        updateTaskWithDefaults(manager, path, 3, null, null, 12, null);
                        // The poller reads this file's length while the call runs; the boolean
                        // result picks the success or failure branch.
                        if (manager.client.downloadFile(url, manager.outputFile.getAbsolutePath())) {
                            Log.d("123->", "onDownloadProgress  add=url:" + manager.currentUrl + ", size:" + manager.totalSize + ", progress:" + file.getFileSize());
                            DownloadListener progressListener = manager.listener;
                            if (progressListener != null) {
                                progressListener.onProgress(manager.currentUrl, manager.totalSize, file.getFileSize());
                            }
                            // Progress is set to the full size before status -3, and -3 is what
                            // makes the poller stop measuring this path.
                            updateTaskWithDefaults(manager, manager.path, null, file.getFileSize(), null, 10, null);
                            updateTaskWithDefaults(manager, path, -3, null, null, 12, null);
                            String completedPath = manager.moveFile(manager.outputFile, path, width, height).getAbsolutePath();
                            DownloadListener completeListener = manager.listener;
                            if (completeListener != null) {
                                completeListener.onComplete(url, completedPath, file.getFileSize(), file.getFileSize());
                            }
                        } else {
                            // Removes the partial temporary file and any file already under the
                            // final name.
                            manager.outputFile.delete();
                            new File(manager.pathProvider.invoke(width, height), path).delete();
                            updateTaskWithDefaults(manager, path, -1, null, null, 12, null);
                            DownloadListener failedListener = manager.listener;
                            if (failedListener != null) {
                                failedListener.onFailed(url, file.getFileSize());
                            }
                        }

                        manager.currentUrl = "";
                        synchronized (manager) {
                            manager.pendingCount--;
                        }
                        counted = true;
                        // Pauses 500 ms after each file that was found before the worker takes the
                        // next queued download.
                        Thread.sleep(500L);
                        return;
                    }
                    // Reached when findFile returns null: the listener receives a failure with
                    // size 0.
                    DownloadListener missingListener = manager.listener;
                    if (missingListener != null) {
                        missingListener.onFailed(url, 0L);
                    }
                }
            }
        } catch (Throwable e) {
            // Rethrows the throwable unchanged, InterruptedException from sleep included; the
            // finally block still adjusts pendingCount.
            throw sneakyThrow(e);
        } finally {
            if (!counted) {
                synchronized (manager) {
                    manager.pendingCount--;
                }
            }
        }
    }

    /** Polls the size of the file being written once a second while downloads are pending. */
    public static Unit reportProgress(DownloadManager4 manager) {
        try {
            while (manager.pendingCount > 0) {
                Task task = manager.tasks.get(manager.path);
                // A finished task clears path and the loop re-checks at once without sleeping, so
                // no more progress is written for that file.
                if (task != null && task.getStatus() == -3) {
                    manager.path = "";
                    continue;
                }
                long size = manager.outputFile.length();
                // Mask 10 nulls status and size, so only progress is written; File.length() is 0
                // while the file does not exist yet.
                updateTaskWithDefaults(manager, manager.path, null, size, null, 10, null);
                Log.d("123->", "onDownloadProgress  updateProgress=url:" + manager.currentUrl + ", size:" + manager.totalSize + ", progress:" + size);
                long total = manager.totalSize;
                // Progress reaches the listener only once runDownload has set a positive
                // totalSize.
                if (total > 0L) {
                    DownloadListener listener = manager.listener;
                    if (listener != null) {
                        listener.onProgress(manager.currentUrl, total, size);
                    }
                }

                Thread.sleep(1000L);
            }

            // startDownload raises pendingCount under this same lock, so a download queued after
            // the loop's last check is either seen here, which restarts polling, or finds the flag
            // already false and starts a new poller itself.
            synchronized (manager) {
                manager.progressScheduled = false;
                if (manager.pendingCount > 0) {
                    manager.scheduleProgress();
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /** Bits 2, 4 and 8 of {@code mask} replace status, progress and size with {@code null}. */
    public static void updateTaskWithDefaults(DownloadManager4 manager, String key, Integer status, Long progress, Long size, int mask, Object unused) {
        // Example: mask 12 with status 1 calls updateTask(key, 1, null, null); the last parameter
        // is ignored.
        manager.updateTask(key, (mask & 2) != 0 ? null : status, (mask & 4) != 0 ? null : progress, (mask & 8) != 0 ? null : size);
    }

    /**
     * The executor and poller are not stopped here: queued runDownload calls see cancelled and
     * skip, and the poller keeps running until pendingCount reaches 0.
     */
    public final void destroy() {
        this.cancelled = true;
        this.client.cancelDownload();
        this.tasks.clear();
        this.currentUrl = "";
        this.path = "";
        this.totalSize = 0L;
        this.outputFile = new File(".");
    }

    @Nullable
    public final DownloadListener getListener() {
        return listener;
    }

    @NotNull
    public final Map<String, Task> getTasks() {
        return tasks;
    }

    public final File moveFile(File file, String name, Integer width, Integer height) {
        // A null width maps to -1 and a null height to 0 before asking pathProvider for the
        // directory; runDownload passes both.
        File target = new File(this.pathProvider.invoke(width != null ? width : -1, height != null ? height : 0), name);
        file.renameTo(target);
        return target;
    }

    public final void setListener(@Nullable DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * The flag keeps at most one polling thread alive; only reportProgress clears it, under this
     * lock.
     */
    public final synchronized void scheduleProgress() {
        if (this.progressScheduled) {
            return;
        }
        this.progressScheduled = true;
        // Kotlin's thread() with start true and isDaemon false starts a non-daemon poller at once,
        // and priority -1 leaves the default priority.
        ThreadsKt.thread(true, false, null, null, -1, () -> reportProgress(this));
    }

    /**
     * Creates the task on the first use of a key, then overwrites only the non-null fields, so one
     * field can change without touching the others; the lock keeps the worker and poller from
     * creating two Tasks for one key.
     */
    public final synchronized void updateTask(String key, Integer status, Long progress, Long size) {
        Task task = this.tasks.get(key);
        if (task == null) {
            task = new Task();
            this.tasks.put(key, task);
        }
        if (status != null) {
            task.setStatus(status.intValue());
        }
        if (progress != null) {
            task.setProgress(progress.longValue());
        }
        if (size != null) {
            task.setSize(size.longValue());
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
