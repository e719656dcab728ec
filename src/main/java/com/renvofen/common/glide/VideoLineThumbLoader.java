/*
 * Produces thumbnail image bytes for VideoLineThumbModel items. buildLoadData keys the cache by
 * file path and creates a VideoLineDataFetcher. For AVI paths, loadData first tries loadBytes,
 * which reads JPEG bytes through AviMjpegFrame from a local file or from the first 4 MiB over
 * HTTP. Otherwise, or if that gives null, MediaMetadataRetriever decodes a frame, which is
 * re-encoded as PNG. The cancelled flag and the connection field are shared with cancel(), which
 * can run while a load is in progress. cleanup() closes whatever stream was handed to Glide.
 */
package com.renvofen.common.glide;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;


import unnamed.AviMjpegFrame;
import kotlin.io.CloseableKt;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;
import unnamed.VideoLineThumbModel;
import kotlin.text.StringsKt;

public final class VideoLineThumbLoader implements ModelLoader<VideoLineThumbModel, InputStream> {

    public static final class Factory implements ModelLoaderFactory<VideoLineThumbModel, InputStream> {

        @NotNull
        @Override
        public ModelLoader<VideoLineThumbModel, InputStream> build(
                @NotNull MultiModelLoaderFactory multiFactory) {
            return new VideoLineThumbLoader();
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Holds the load state for one model. model is used only in error text, and path decides both
     * the source and the branch taken.
     */
    public static final class VideoLineDataFetcher implements DataFetcher<InputStream> {

        @NotNull
        public final String model;
        @NotNull
        public final String path;
        public final boolean local;
        @Nullable
        public volatile HttpURLConnection connection;
        public volatile boolean cancelled;
        @Nullable
        public InputStream currentStream;

        public VideoLineDataFetcher(@NotNull String model, @NotNull String path) {
            this.model = model;
            this.path = path;
            this.local = new File(path).isAbsolute();
        }

        @Override
        public void loadData(@NotNull Priority priority,
                @NotNull DataFetcher.DataCallback<? super InputStream> callback) {
            // An early exit sends no callback at all, neither data nor failure.
            if (this.cancelled) {
                return;
            }
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = null;
            try {
                if (!(this.path.length() > 0)) {
                    throw new IllegalArgumentException("Empty video thumbnail path");
                }
                // AVI files: hand over the JPEG bytes taken from the file instead of decoding a frame.
                if (StringsKt.endsWith(StringsKt.substringBefore(this.path, '?', this.path), ".avi", true)
                        && (this.local
                        || StringsKt.startsWith(this.path, "http://", false)
                        || StringsKt.startsWith(this.path, "https://", false))) {
                    byte[] bytes = loadBytes();
                    if (bytes != null) {
                        if (!this.cancelled) {
                            this.currentStream = new ByteArrayInputStream(bytes);
                            Log.d("VideoLineThumb", "AVI JPEG bytes=" + bytes.length + " path=" + this.path);
                            callback.onDataReady(this.currentStream);
                        }
                        // A cancelled load still returns here, so the retriever is not started for
                        // it.
                        return;
                    }
                }
                if (this.cancelled) {
                    return;
                }
                retriever = new MediaMetadataRetriever();
                if (this.local) {
                    retriever.setDataSource(this.path);
                } else {
                    // A remote source needs the overload that takes headers. An empty map sends no
                    // extra headers.
                    retriever.setDataSource(this.path, new HashMap());
                }
                Bitmap videoFrame = retriever.getFrameAtTime();
                if (videoFrame == null) {
                    throw new IOException("No video frame: " + this.model);
                }
                bitmap = videoFrame;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect. A failed encode is
                // reported as an IOException through the catch block.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Cannot encode video thumbnail");
                }
                if (!this.cancelled) {
                    this.currentStream = new ByteArrayInputStream(out.toByteArray());
                    callback.onDataReady(this.currentStream);
                }
            } catch (Exception e) {
                // Failures that happen after cancellation are swallowed, because the request has
                // already been abandoned.
                if (!this.cancelled) {
                    callback.onLoadFailed(e);
                }
            } finally {
                // Recycling is allowed here because the pixels were already copied into the PNG
                // byte array, or were never used.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // A failure in release() is ignored so that it cannot hide the callback outcome
                // that has already been sent.
                try {
                    if (retriever != null) {
                        retriever.release();
                    }
                } catch (Throwable th) {
                }
            }
        }

        @NotNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NotNull
        @Override
        public DataSource getDataSource() {
            return this.local ? DataSource.LOCAL : DataSource.REMOTE;
        }

        /**
         * Closes the stream first, then drops any connection that is still open. A second call
         * finds null fields and does nothing.
         */
        @Override
        public void cleanup() {
            try {
                InputStream stream = this.currentStream;
                if (stream != null) {
                    stream.close();
                }
            } catch (Throwable th) {
            }
            this.currentStream = null;
            HttpURLConnection connection = this.connection;
            if (connection != null) {
                connection.disconnect();
            }
            this.connection = null;
        }

        @Override
        public void cancel() {
            this.cancelled = true;
            HttpURLConnection connection = this.connection;
            if (connection != null) {
                connection.disconnect();
            }
        }

        /**
         * Returns null only when cancellation is seen before reading. Errors propagate as
         * exceptions.
         */
        public final byte[] loadBytes() throws IOException {
            if (this.local) {
                if (this.cancelled) {
                    return null;
                }
                FileInputStream fileStream = new FileInputStream(new File(this.path));
                BufferedInputStream buffered = new BufferedInputStream(fileStream, 8192);
                byte[] bytes;
                try {
                    bytes = AviMjpegFrame.INSTANCE.extractFrame(buffered);
                } catch (Throwable e) {
                    // closeFinally closes the stream and records any close failure as suppressed
                    // on e before e is rethrown.
                    CloseableKt.closeFinally(buffered, e);
                    throw e;
                }
                CloseableKt.closeFinally(buffered, null);
                return bytes;
            }
            URLConnection urlConnection = new URL(this.path).openConnection();
            HttpURLConnection connection = (HttpURLConnection) urlConnection;
            // Timeouts are in milliseconds: 4 s to connect and 5 s between reads.
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(5000);
            // Only the first 4 MiB of the remote file are requested.
            connection.setRequestProperty("Range", "bytes=0-4194303");
            // The connection is published before the blocking getResponseCode, so cancel() can
            // reach it. The check just below covers a cancel that came before this point.
            this.connection = connection;
            try {
                if (this.cancelled) {
                    connection.disconnect();
                    this.connection = null;
                    return null;
                }
                int responseCode = connection.getResponseCode();
                // The 206 Partial Content reply to the Range header falls inside 200–299, so it is
                // accepted the same way as a full 200.
                if (200 <= responseCode && responseCode < 300) {
                    InputStream input = connection.getInputStream();
                    BufferedInputStream buffered = input instanceof BufferedInputStream
                            ? (BufferedInputStream) input
                            : new BufferedInputStream(input, 8192);
                    byte[] bytes;
                    try {
                        bytes = AviMjpegFrame.INSTANCE.extractFrame(buffered);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(buffered, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(buffered, null);
                    connection.disconnect();
                    this.connection = null;
                    return bytes;
                }
                // Non-2xx responses fail with the status code. The catch block below then
                // disconnects the connection.
                throw new IOException("AVI thumbnail HTTP " + connection.getResponseCode());
            } catch (Throwable e) {
                connection.disconnect();
                this.connection = null;
                throw e;
            }
        }
    }

    @NotNull
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NotNull VideoLineThumbModel model, int width,
            int height, @NotNull Options options) {
        // The cache key depends only on the file path plus a fixed prefix, so models that share a
        // path share cached results.
        return new ModelLoader.LoadData<>(new ObjectKey("video-thumb-v2:" + model.getFilePath()),
                new VideoLineDataFetcher(model.getFileName(), model.getFilePath()));
    }

    @Override
    public boolean handles(@NotNull VideoLineThumbModel model) {
        // Accepts every model, so this loader is tried for each VideoLineThumbModel request.
        return true;
    }
}
