/*
 * Registers this app's Glide loaders: thumbnail models of two types are each fetched as an
 * InputStream by their own loader factory, and plain URL loads are routed through one shared
 * OkHttp client. Glide calls registerComponents once while it builds its registry, and
 * createHttpClient is called from there.
 */
package com.renvofen.common.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.garnemex.icatch.IcatchThumbnailLoader;

import java.io.InputStream;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import org.jetbrains.annotations.NotNull;
import okhttp3.OkHttpClient;
import unnamed.ThumbnailRequest;
import unnamed.VideoLineThumbModel;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class GlideLoader extends AppGlideModule {

    @Override
    public void registerComponents(@NotNull Context context, @NotNull Glide glide, @NotNull Registry registry) {
        registry.append(VideoLineThumbModel.class, InputStream.class, new VideoLineThumbLoader.Factory());
        registry.append(ThumbnailRequest.class, InputStream.class, new IcatchThumbnailLoader.Factory());
        // Replace, rather than append, so that GlideUrl loads go only to this OkHttp loader and
        // not to the loaders already registered for that model type.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(createHttpClient()));
        super.registerComponents(context, glide, registry);
    }

    public final OkHttpClient createHttpClient() {
        OkHttpClient httpClient = new OkHttpClient();
        // OkHttp's dispatcher then runs at most one asynchronous call at a time, so concurrent
        // image downloads through this client wait in a queue.
        httpClient.dispatcher().setMaxRequests(1);
        return httpClient;
    }
}
