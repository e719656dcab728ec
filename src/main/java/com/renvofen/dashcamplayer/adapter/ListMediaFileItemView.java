/*
 * Binds a MediaItem into an inflated list row. onResult fills in the file size, the creation date,
 * a video marker and the thumbnail, while onPaused, onCanceled and setDownloaded switch the
 * checkbox image, the check view's visibility and an error icon. Thumbnail paths that
 * IcatchThumbnailLoaderKt recognises are loaded through a ThumbnailRequest, and every other path
 * goes through loadThumbnail, which picks a loader based on the current case's chip. Every view is
 * reached through getMBinding, whose binding the constructor sets.
 */
package com.renvofen.dashcamplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnemex.icatch.IcatchThumbnailLoaderKt;
import com.drameria.acase.Chip;
import com.drameria.acase.bean.MediaItem;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renvofen.common.glide.GlideExKt;
import com.renvofen.dashcamplayer.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CaseManager;
import unnamed.DownloadListener2;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ListMediaFileItemBinding;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import kotlin.text.StringsKt;
import unnamed.ThumbnailRequest;

/**
 * <p>
 * Displays a media item with thumbnail, create time and file size.
 *
 */
@SourceDebugExtension("SMAP\nListMediaFileItemView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ListMediaFileItemView.kt\ncom/rxt/dashcamplayer/adapter/ListMediaFileItemView\n+ 2 View.kt\nandroidx/core/view/ViewKt\n*L\n1#1,98:1\n262#2,2:99\n262#2,2:101\n*S KotlinDebug\n*F\n+ 1 ListMediaFileItemView.kt\ncom/rxt/dashcamplayer/adapter/ListMediaFileItemView\n*L\n76#1:99,2\n81#1:101,2\n*E\n")
public final class ListMediaFileItemView extends ConstraintLayout implements DownloadListener2<MediaItem> {
    public ListMediaFileItemBinding mBinding;
    @NotNull
    public final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public ListMediaFileItemView(@NotNull Context context, boolean forceShowSelection) {
        super(context);
        // Inflates the row layout with this view as its parent and stores the binding before any
        // callback can read it.
        ListMediaFileItemBinding inflate = ListMediaFileItemBinding.inflate(LayoutInflater.from(context), this);
        setMBinding(inflate);
        // MATCH_PARENT width and WRAP_CONTENT height, so the row fills its container horizontally
        // and is as tall as its content.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    }

    @Override
    public void onStarted(boolean isStarted) {

    }

    @Override
    public void onPaused(boolean isPaused) {
        // true puts the checkbox image in viewCheck; false clears it, because resource id 0 sets
        // no drawable.
        if (isPaused) {
            getMBinding().viewCheck.setImageResource(R.mipmap.checkbox_1);
        } else {
            getMBinding().viewCheck.setImageResource(0);
        }
    }

    @Override
    public void onCanceled(boolean isCanceled) {
        View viewCheck = getMBinding().viewCheck;
        // This changes visibility only; the image inside viewCheck is set by onPaused.
        viewCheck.setVisibility(isCanceled ? View.VISIBLE : View.GONE);
        System.out.println((Object) ("====view onSelectView=" + isCanceled));
    }

    @Override
    public void onResult(@NotNull MediaItem data) {
        TextView textView = getMBinding().tvSize;
        Context context = getContext();
        textView.setText(data.getSize(context));
        // The creation time is given to Date as milliseconds since the epoch.
        getMBinding().tvDate.setText(this.sdf.format(new Date(data.getMediaItemCreateTime())));
        getMBinding().imgVideo.setVisibility(data.isMediaItemVideo() ? View.VISIBLE : View.GONE);
        // A recognised path is loaded from its parsed file id plus the file name. Any other path
        // goes to loadThumbnail, and the early return skips the request below.
        if (!IcatchThumbnailLoaderKt.isIcatchThumbnailUrl(data.getMediaItemThumbPath())) {
            loadThumbnail(data);
            return;
        }
        RoundedImageView ivThumb = getMBinding().ivThumb;
        GlideExKt.loadThumbnail(ivThumb, new ThumbnailRequest(IcatchThumbnailLoaderKt.parseIcatchFileId(data.getMediaItemThumbPath()), data.getMediaItemFileName(), false, 4, null));
    }

    /**
     * Picks one of three Glide loaders for ivThumb, based on whether the current case's chip is
     * JL, whether the item is a video, and whether the paths are http.
     */
    public final void loadThumbnail(MediaItem data) {
        boolean isJl = CaseManager.INSTANCE.getCurrentCase().getChip() == Chip.JL;
        String mediaItemThumbPath = data.getMediaItemThumbPath();
        String mediaItemPath = data.getMediaItemPath();
        // True only when the thumbnail path starts with http in any letter case and is not the
        // same string as the media path, ignoring case.
        boolean hasRemoteThumb = StringsKt.startsWith(mediaItemThumbPath, "http", true) && !StringsKt.equals(mediaItemThumbPath, mediaItemPath, true);
        // For example, a JL video with its own http thumbnail loads that thumbnail. When the
        // thumbnail equals an http media path, the next branch loads the media path under its file
        // name. Non-JL chips, photos and non-http paths all fall through to the last branch.
        if (isJl && data.isMediaItemVideo() && hasRemoteThumb) {
            RoundedImageView ivThumb = getMBinding().ivThumb;
            GlideExKt.loadVideoThumbnail(ivThumb, mediaItemThumbPath);
        } else if (isJl && data.isMediaItemVideo() && StringsKt.startsWith(mediaItemPath, "http", true)) {
            RoundedImageView ivThumb2 = getMBinding().ivThumb;
            GlideExKt.loadNamedImage(ivThumb2, mediaItemPath, data.getMediaItemFileName());
        } else {
            RoundedImageView ivThumb3 = getMBinding().ivThumb;
            GlideExKt.loadVideoThumbnail(ivThumb3, mediaItemThumbPath);
        }
    }

    @NotNull
    public final ListMediaFileItemBinding getMBinding() {
        // Throws rather than returning null if the binding was never set. The constructor sets it,
        // so after construction this always returns the binding.
        ListMediaFileItemBinding listMediaFileItemBinding = this.mBinding;
        if (listMediaFileItemBinding != null) {
            return listMediaFileItemBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        return null;
    }

    @NotNull
    public final SimpleDateFormat getSdf() {
        return this.sdf;
    }

    @Override
    public void setDownloaded(boolean isDownloaded) {
        View errorIcon = getMBinding().errorIcon;
        // errorIcon is visible when the flag is true and GONE otherwise, so it takes no layout
        // space when hidden.
        errorIcon.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
    }

    public final void setMBinding(@NotNull ListMediaFileItemBinding listMediaFileItemBinding) {
        this.mBinding = listMediaFileItemBinding;
    }
}
