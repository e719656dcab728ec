/*
 * Downloads files over HTTP into one directory, one call per URL, and reports the outcome through
 * the inherited startWork, updateProgress and finishWork. onWorkAdded enqueues a call and stores
 * it with its title in tasks, keyed by the URL. onResponse passes the body to saveStream, which
 * writes a temporary ".mp4" file and then renames it to the title. Every file name goes through
 * resolve, which keeps output inside directory. A task missing from tasks when its call ends is
 * reported as cancelled, so onWorkRemoved, onClear and reset remove entries before they cancel
 * calls.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import okhttp3.logging.HttpLoggingInterceptor;
import kotlin.TuplesKt;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nHttpRecoveryDownloader.kt\nKotlin\n*S Kotlin\n*F\n+ 1 HttpRecoveryDownloader.kt\ncom/rxt/dashcamplayer/widget/supCamDown/HttpRecoveryDownloader\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,135:1\n1#2:136\n*E\n"})
public class HttpRecoveryDownloader extends DownloaderDelegate implements HttpCallback {
    // Target folder; every file name is resolved against it.
    @NotNull
    public final File directory;
    // Keyed by URL, holding the call and the title that becomes the file name. It is synchronized
    // because the call callbacks and the add, remove and clear methods all use it.
    @NotNull
    public final Map<String, Pair<HttpCall, String>> tasks;
    @NotNull
    public HttpClient client;

    public HttpRecoveryDownloader(@NotNull final File directory) {
        super();
        directory.getClass();
        this.directory = directory;
        final HttpClient.Builder builder = new HttpClient.Builder();
        // BASIC level logs one line for each request and each response.
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(interceptor);
        this.client = builder.build();
        this.tasks = Collections.synchronizedMap(new LinkedHashMap<String, Pair<HttpCall, String>>());
    }

    // Temporary file the download is written to before it gets its final name
    public final File fileFor(final String name) {
        // For a name of "a.mp4" the temporary file is "a.mp4.mp4", so it cannot clash with the
        // final file.
        return this.resolve(name + ".mp4");
    }

    // Returns directory/name only if its canonical path lies strictly inside directory, and
    // otherwise throws IllegalArgumentException. For example, "../x" and "sub/../../x" escape the
    // folder and are rejected. "" and "." resolve to directory itself, whose canonical path has no
    // trailing separator, so they are rejected too.
    private File resolve(final String name) {
        final File file = new File(this.directory, name);
        try {
            String base = new File(this.directory, ".").getCanonicalPath();
            // Appending the separator stops a sibling folder such as "videos2" from matching a
            // base of "videos".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid file name: " + name, e);
        }
        throw new IllegalArgumentException("Invalid file name: " + name);
    }

    // Copies input to the temporary file, reports progress after each chunk, then renames the file
    // to name. finishWork is called once, with either the final absolute path or the error.
    public final void saveStream(final String id, final String name, final InputStream input, final long total) {
        this.startWork(id);
        // 500 * 1024 = 512000 bytes per read.
        final byte[] buffer = new byte[500 * 1024];
        final File file;
        try {
            file = this.fileFor(name);
            // Also checks the final name, so a bad title fails before any bytes are read.
            this.resolve(name);
        } catch (IllegalArgumentException e) {
            this.finishWork(id, "", this.tasks.get(id) == null, e);
            return;
        }
        OutputStream output = null;
        Exception failure = null;
        try {
            int read = input.read(buffer);
            // The file is opened only after the first read succeeds, so a stream that fails at
            // once leaves output null and there is nothing to close.
            output = new BufferedOutputStream(new FileOutputStream(file));
            long written = 0L;
            // read returns -1 at end of stream. total is passed to updateProgress unchanged.
            while (read > 0) {
                written += read;
                output.write(buffer, 0, read);
                this.updateProgress(id, written, total);
                read = input.read(buffer);
            }
        } catch (Exception e) {
            failure = e;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    // Keeps the first error, so a close failure cannot hide an earlier read or
                    // write failure.
                    if (failure == null) {
                        failure = e;
                    }
                }
            }
            // A task no longer in the map was removed while downloading
            final boolean cancelled = this.tasks.get(id) == null;
            if (failure != null) {
                file.delete();
                this.finishWork(id, "", cancelled, failure);
            } else {
                final File moved = this.moveFile(file, name);
                // The boolean that renameTo returns is ignored, so a temporary file that is still
                // present is what shows the rename failed.
                if (file.exists()) {
                    file.delete();
                    this.finishWork(id, "", cancelled, new IOException("Rename failed: " + name));
                } else {
                    final String absolutePath = moved.getAbsolutePath();
                    absolutePath.getClass();
                    this.finishWork(id, absolutePath, cancelled, null);
                }
            }
        }
    }

    // Moves original onto the resolved pathname and returns that target whether or not the rename
    // worked. Callers check original.exists() to find out.
    public final File moveFile(final File original, final String pathname) {
        final File file = this.resolve(pathname);
        original.renameTo(file);
        return file;
    }

    @Override
    public void enqueueWorks(@NotNull final List<DownloadTask> list) {
        list.getClass();
    }

    @Override
    public void onWorkAdded(@NotNull final String url, @NotNull final String title, final int n, final int m) {
        url.getClass();
        title.getClass();
        final HttpRequest.Builder builder = new HttpRequest.Builder();
        final HttpCall call = this.client.newCall(builder.url(url).build());
        // Keyed by the raw URL string. The callbacks look tasks up by the string form of the
        // request URL, so the two strings must match.
        this.tasks.put(url, TuplesKt.to(call, title));
        // The call runs asynchronously, and its result arrives in onFailure or onResponse.
        call.enqueue(this);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onClear() {
        // Because the map is cleared first, calls that fail through cancelAll find no entry and
        // are reported as cancelled.
        this.tasks.clear();
        this.client.dispatcher().cancelAll();
    }

    @Override
    public void onFailure(@NotNull final HttpCall httpCall, @NotNull final IOException ex) {
        httpCall.getClass();
        ex.getClass();
        final String url = httpCall.request().url().toString();
        // cancelled is true when the task was removed or cleared before the failure arrived.
        this.finishWork(url, "", this.tasks.get(url) == null, ex);
        ex.printStackTrace();
    }

    @Override
    public void onResponse(@NotNull final HttpCall httpCall, @NotNull final HttpResponse httpResponse) {
        httpCall.getClass();
        httpResponse.getClass();
        final String url = httpCall.request().url().toString();
        final Pair<HttpCall, String> pair = this.tasks.get(url);
        String name;
        if (pair == null) {
            name = null;
        }
        else {
            name = pair.getSecond();
        }
        if (name == null) {
            name = "";
        }
        if (name.length() == 0) {
            name = new File(url).getName();
            name.getClass();
        }
        try {
            if (httpResponse.isSuccessful()) {
                final HttpResponseBody body = httpResponse.body();
                if (body != null) {
                    // saveStream reads the whole body before the finally block closes the
                    // response.
                    this.saveStream(url, name, body.byteStream(), body.contentLength());
                    return;
                }
                // These error paths pass cancelled as false without checking tasks.
                this.finishWork(url, "", false, new Exception("body == null"));
            }
            else {
                this.finishWork(url, "", false, new Exception("response.isSuccessful == false"));
            }
        } finally {
            httpResponse.close();
        }
    }

    @Override
    public void onWorkRemoved(@NotNull final String id) {
        id.getClass();
        // Removing the entry before cancelling means the failure callback finds no entry and
        // reports the task as cancelled.
        final Pair<HttpCall, String> pair = this.tasks.remove(id);
        if (pair != null) {
            final HttpCall call = pair.getFirst();
            if (call != null) {
                call.cancel();
            }
        }
    }

    @Override
    public void reset() {
        // Uses the same order as onClear, after the inherited reset.
        super.reset();
        this.tasks.clear();
        this.client.dispatcher().cancelAll();
    }
}
