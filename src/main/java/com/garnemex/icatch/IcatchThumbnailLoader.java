/*
 * Lets Glide load camera thumbnails for ThumbnailRequest models as InputStreams. The loader claims
 * every request and keys results by the request itself. Its fetcher serves a cached file when one
 * exists; otherwise it queues a thumbnail task holding the request and Glide's callback in
 * IcatchThumbnailLoaderKt and starts it. A request id of -1 fails at once, and cleanup or cancel
 * removes the request's pending task, while the Factory supplies a new loader each time Glide
 * builds one.
 */
package com.garnemex.icatch;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.renvofen.icatchcase.ICatchCase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.BaseCameraCase;
import unnamed.CaseManager;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;
import unnamed.ThumbnailRequest;

public final class IcatchThumbnailLoader implements ModelLoader<ThumbnailRequest, InputStream> {

    /**
     * Returns true for every request, so Glide routes all ThumbnailRequest models here.
     */
    @Override
    public boolean handles(@NotNull ThumbnailRequest t) {
        return true;
    }

    /**
     * The ObjectKey wraps the request, so cache hits depend on ThumbnailRequest's equals and
     * hashCode; width, height and options affect neither the key nor the fetch.
     */
    @Override
    @Nullable
    public LoadData<InputStream> buildLoadData(@NotNull ThumbnailRequest t, int width, int height,
                                               @NotNull Options options) {
        return new LoadData<>(new ObjectKey(t), new IcathDataFetcher(t, t.isQuickView()));
    }

    /**
     * Keeps each stream it hands to Glide so cleanup can close it: inputStream for a cached file,
     * data for bytes passed to block.
     */
    public static final class IcathDataFetcher implements DataFetcher<InputStream> {
        private final boolean isQuickView;
        private final ThumbnailRequest model;
        private InputStream data;
        /**
         * Kept so block can report results; cleanup clears it, after which block delivers nothing.
         */
        private DataCallback<? super InputStream> currentCallback;
        private InputStream inputStream;

        public IcathDataFetcher(@NotNull ThumbnailRequest model, boolean isQuickView) {
            this.model = model;
            this.isQuickView = isQuickView;
        }

        @Override
        public void cleanup() {
            try {
                if (this.data != null) {
                    this.data.close();
                }
                this.data = (InputStream) null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (this.inputStream != null) {
                    this.inputStream.close();
                }
                this.inputStream = (InputStream) null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.currentCallback = null;
            IcatchThumbnailLoaderKt.removeThumbTask(this.model);
            String msg = "=========== getThumbnail2  调用 cleanup  id=" + this.model.getId();
            System.out.println(msg);
        }

        @Override
        public void cancel() {
            IcatchThumbnailLoaderKt.removeThumbTask(this.model);
            String msg = "=========== getThumbnail2  调用 cancel  id=" + this.model.getId();
            System.out.println(msg);
        }

        @Override
        @NotNull
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        @NotNull
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }

        @Override
        public void loadData(@NotNull Priority priority, @NotNull DataCallback<? super InputStream> callback) {
            this.currentCallback = callback;
            // An id of -1 is rejected before any cache lookup or task is queued.
            if (this.model.getId() == -1) {
                DataCallback<? super InputStream> failCallback = this.currentCallback;
                if (failCallback != null) {
                    failCallback.onLoadFailed((Exception) (new Exception("icath 缩略图获取：fid = -1")));
                }

            } else {
                // The cache file is looked up by the request's toString text.
                File cacheFile = IcatchThumbnailLoaderKt.getCacheFile(this.model.toString());
                if (cacheFile.exists()) {
                    String msg = "=========== getThumbnail2  调用 getCacheFile  id=" + this.model.getId() + "  " + cacheFile.getAbsolutePath();
                    System.out.println(msg);

                    try {
                        FileInputStream stream = new FileInputStream(cacheFile);
                        this.inputStream = (InputStream) stream;
                        DataCallback<? super InputStream> readyCallback = this.currentCallback;
                        if (readyCallback != null) {
                            readyCallback.onDataReady(stream);
                        }
                        return;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                StringBuilder builder = new StringBuilder("IcatchThumbnail  getThumbnail2  loadData fid=").append(this.model).append("  stopLoadImage=");
                BaseCameraCase case_ = CaseManager.INSTANCE.getCurrentCase();
                ICatchCase iCatchCase = case_ instanceof ICatchCase ? (ICatchCase) case_ : null;

                Log.d("123->", builder.append(iCatchCase != null ? Boolean.valueOf(iCatchCase.isStopLoadImage()) : null).append(' ').toString());
                // The task receives Glide's callback directly, not this fetcher.
                IcatchThumbnailLoaderKt.addThumbTask(this.model, callback);
                IcatchThumbnailLoaderKt.startThumbTask();
            }
        }

        /**
         * Turns fetched bytes into a stream kept in data so cleanup can close it; null bytes
         * report a load failure instead.
         */
        private final void block(byte[] data) {
            if (data == null) {
                DataCallback<? super InputStream> failCallback = this.currentCallback;
                if (failCallback != null) {
                    failCallback.onLoadFailed((Exception) (new Exception("icath 缩略图获取：data = null")));
                }
            } else {
                this.data = (InputStream) (new ByteArrayInputStream(data));
                String msg = "=========== getThumbnail2  调用 onDataReady   block";
                System.out.println(msg);
                DataCallback<? super InputStream> readyCallback = this.currentCallback;
                if (readyCallback != null) {
                    readyCallback.onDataReady(this.data);
                }
            }

        }
    }

    public static final class Factory implements ModelLoaderFactory<ThumbnailRequest, InputStream> {
        /**
         * Each build returns a fresh loader, and the loader keeps no state, so teardown has
         * nothing to release.
         */
        @Override
        @NotNull
        public ModelLoader<ThumbnailRequest, InputStream> build(@NotNull MultiModelLoaderFactory multiFactory) {
            return new IcatchThumbnailLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
