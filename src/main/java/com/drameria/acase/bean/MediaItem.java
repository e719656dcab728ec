/*
 * Defines what callers read from a media entry: paths, URL, thumbnail, time, size, lens, type,
 * duration and Uri, plus size text formatted for a context and a video check. Extending Parcelable
 * lets entries be passed between Android components.
 */
package com.drameria.acase.bean;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaItem extends Parcelable {
    @NotNull
    String getMediaItemPath();

    @NotNull
    String getMediaItemThumbPath();

    long getMediaItemCreateTime();

    long getSizeLong();

    @NotNull
    String getMediaItemUrl();

    int getMediaItemLensType();

    @NotNull
    String getMediaItemFileName();

    int getMediaItemFileType();

    int getMediaItemDuration();

    @Nullable
    Uri getMediaItemUri();

    @NotNull
    String getSize(@NotNull Context context);

    boolean isMediaItemVideo();


}
