/*
 * Downloads URLs to files on a cached thread pool. Each task builds a request, registers its call
 * in activeCalls and streams a successful body into the destination file. pendingCount counts
 * tasks from enqueue until their finally block runs, which is what isIdle reads. cancelAll sets a
 * flag that is never cleared and cancels every registered call. After that, enqueue ignores new
 * work and queued tasks exit without requesting.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nDownloadBackend.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DownloadBackend.kt\ncom/rxt/dashcamplayer/download/DownloadGpsRequests\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,68:1\n1869#2,2:69\n1#3:71\n*S KotlinDebug\n*F\n+ 1 DownloadBackend.kt\ncom/rxt/dashcamplayer/download/DownloadGpsRequests\n*L\n64#1:69,2\n*E\n")
public final class DownloadManager {

    @NotNull
    public final HttpClient client = new HttpClient();

    public final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * A concurrent set, because worker threads add and remove calls while cancelAll iterates over
     * it.
     */
    public final ConcurrentHashMap.KeySetView<Call, Boolean> activeCalls = ConcurrentHashMap.newKeySet();

    @NotNull
    public final AtomicInteger pendingCount = new AtomicInteger();
    /**
     * Volatile so worker threads see cancellation without taking the lock.
     */
    public volatile boolean cancelled;

    public final synchronized void enqueue(@NotNull final String url, @NotNull final File destination) {
        if (!cancelled) {
            // Counted before submission so isIdle cannot report idle between submit and start. If
            // the executor rejects the task, for example after shutdown, the count is rolled back.
            pendingCount.incrementAndGet();
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DownloadManager.download(DownloadManager.this, url, destination);
                    }
                });
            } catch (RuntimeException exception) {
                pendingCount.decrementAndGet();
                throw exception;
            }
        }
    }

    public static void download(DownloadManager manager, String url, File destination) {
        Call call = null;
        try {
            // A task queued before cancelAll skips the request entirely.
            if (!manager.cancelled) {
                try {
                    HttpRequest request = new HttpRequest.Builder().url(url).build();
                    call = manager.client.newCall(request);
                    manager.activeCalls.add(call);
                    // cancelAll() may have run before the call was registered
                    if (manager.cancelled) {
                        call.cancel();
                    }
                    try (HttpResponse response = call.execute()) {
                        // A failed status, or cancellation after the headers arrive, writes
                        // nothing and creates no file.
                        if (response.isSuccessful() && !manager.cancelled) {
                            HttpResponseBody body = response.body();
                            if (body != null) {
                                try (InputStream input = body.byteStream();
                                     FileOutputStream output = new FileOutputStream(destination)) {
                                    // Copies using Kotlin's default buffer size of 8 KiB.
                                    ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
                                } catch (Exception exception) {
                                    // A copy cut short leaves no partial file behind.
                                    destination.delete();
                                    throw exception;
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Errors are only printed, so the caller learns of a failure only by checking
                    // whether the destination exists.
                    exception.printStackTrace();
                }
            }
        } finally {
            if (call != null) {
                manager.activeCalls.remove(call);
            }
            // The decrement happens in finally, so every task, failed or skipped, brings the count
            // back down.
            manager.pendingCount.decrementAndGet();
        }
    }

    public final synchronized void cancelAll() {
        cancelled = true;
        for (Call call : activeCalls) {
            call.cancel();
        }
    }

    public final boolean isIdle() {
        return pendingCount.get() == 0;
    }

    public final void shutdown() {
        // Queued tasks still run to completion; a later enqueue throws and undoes its increment.
        executor.shutdown();
    }
}
