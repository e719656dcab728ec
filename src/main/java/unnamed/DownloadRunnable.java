/*
 * Copies one DownloadTask2 from its URL into its folder and reports through the Callback. run
 * computes the final code with transfer and reports it last, after the start, progress and speed
 * codes posted during the copy. Every report goes through a main-looper Handler. cancel only sets
 * a flag that the copy loop checks after each read, so a cancel takes effect at the next chunk.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one DownloadTask2 and reports to its Callback: 103 start, 104 progress, 105 speed (bytes
 * per second), 100 success, 101 cancel, 102 fail, on the main thread.
 */
public class DownloadRunnable implements Runnable {
    public interface Callback {
        void onMessage(int msgType, DownloadRunnable task);
    }

    public final DownloadTask2 task;
    public final Callback callback;
    /**
     * Volatile so that a set from another thread is seen by the loop running in run.
     */
    public volatile boolean cancelled;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadRunnable(DownloadTask2 task, Callback callback) {
        this.task = task;
        this.callback = callback;
    }

    public DownloadTask2 getTask() { return task; }

    public void cancel() { cancelled = true; }

    @Override
    public void run() {
        report(transfer());
    }

    private void report(int msgType) {
        main.post(() -> callback.onMessage(msgType, this));
    }

    /** Fetches the file and gives the end's message type. */
    private int transfer() {
        File file = new File(task.getDir(), task.getName());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            if (conn.getResponseCode() != 200) throw new java.io.IOException("HTTP " + conn.getResponseCode());
            // A missing or zero content length falls back to the task's fileSize, which is -1
            // unless set. Total then stays non-positive, so no progress codes are sent, only
            // speed.
            long total = conn.getContentLengthLong() > 0 ? conn.getContentLengthLong() : task.getFileSize();
            report(103);
            long done = 0, start = System.currentTimeMillis();
            byte[] buf = new byte[8192];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (cancelled || Thread.currentThread().isInterrupted()) {
                        out.close();
                        file.delete();
                        // The stream is closed before the delete, and the partial file is removed
                        // on cancel just as on failure.
                        return 101;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Percent as a float: for example, 4096 of 8192 bytes gives 50.0.
                        task.progress = done * 100f / total;
                        report(104);
                    }
                    // Bytes per second since the connection opened. The max keeps a chunk arriving
                    // within the same millisecond from dividing by zero: 8192 bytes after 0 ms
                    // count as 8192000 B/s.
                    task.speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                    report(105);
                }
            }
            return 100;
        } catch (java.io.IOException e) {
            file.delete();
            return 102;
        }
    }
}
