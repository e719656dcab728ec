package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The download dialog's transfer engine: one file at a time from its URL into a folder under its
 * name, reported to the one listener on the main thread. A failed or released transfer leaves no
 * partial file.
 */
public final class GpsSyncHelper {
    /**
     * One client serves every transfer, so all of them share its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Read when each event is delivered, not when it is posted, so events still queued after
     * setListener(null) are dropped.
     */
    private static volatile DownloadStatusListener listener;
    /**
     * Only the latest call started; release cancels that one alone.
     */
    private static volatile Call current;

    private GpsSyncHelper() {
    }

    public static void setListener(DownloadStatusListener value) {
        listener = value;
    }

    public static void startSync(String fileName, String url, String directory) {
        Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        // A second startSync replaces current, and the earlier transfer can then no longer be
        // cancelled through release.
        current = call;
        new Thread(() -> sync(call, fileName, new File(directory, fileName)), "GpsSyncHelper").start();
    }

    /** Stops the running transfer. */
    public static void release() {
        Call call = current;
        if (call != null) call.cancel();
    }

    private static void sync(Call call, String name, File file) {
        post(l -> l.onDownloadStarted(name));
        long start = System.currentTimeMillis();
        // execute blocks, which is why sync runs on its own thread; cancel makes it or the read
        // loop throw.
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            // contentLength is -1 when the size is unknown, and progress then stays 0.
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    float progress = total > 0 ? (float) done / total : 0f;
                    // Bytes per second since the start: 1,048,576 bytes after 2,000 ms gives
                    // 524,288. Math.max keeps the divisor at least 1 during the first millisecond.
                    long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                    post(l -> {
                        l.onDownloadProgress(name, progress);
                        l.onDownloadSpeed(name, speed);
                    });
                }
            }
            post(l -> l.onDownloadSucceeded(name));
        } catch (Exception e) {
            // Any exception, including a non-2xx status, removes the partly written file.
            file.delete();
            // Tells a release apart from a network or disk failure, so the listener hears
            // cancelled instead of failed.
            boolean cancelled = call.isCanceled();
            post(l -> {
                if (cancelled) l.onDownloadCancelled(name); else l.onDownloadFailed(name);
            });
        }
    }

    private interface Event {
        void send(DownloadStatusListener listener);
    }

    private static void post(Event event) {
        // Every event is delivered on the main thread in the order it was posted.
        new Handler(Looper.getMainLooper()).post(() -> {
            DownloadStatusListener l = listener;
            if (l != null) event.send(l);
        });
    }
}
