/*
 * Renders a MediaItem as an album grid cell. The cell shows a thumbnail, a video icon, the file
 * size, the time of day, a lens label, a selection overlay with a check mark, and a download
 * marker. onResult does all the binding. The thumbnail follows the same two paths as the list row:
 * a ThumbnailRequest for paths that IcatchThumbnailLoaderKt recognises, otherwise a chip-dependent
 * loader. The lens label depends on the current case's chip, on inCarMode, on FileLocator,
 * FileTypeChecker and DeviceConfig, and on the item's lens type. The onPaused and onCanceled
 * callbacks drive the selection overlay, and setDownloaded drives the download marker.
 */
package com.renvofen.dashcamplayer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnemex.icatch.IcatchThumbnailLoaderKt;
import com.drameria.acase.Chip;
import com.drameria.acase.bean.MediaItem;
import com.drameria.widget.CardDimensionRatioFrameLayout;
import com.renvofen.common.glide.GlideExKt;
import com.renvofen.dashcamplayer.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CaseManager;
import unnamed.DownloadListener2;
import unnamed.FileLocator;
import unnamed.FileTypeChecker;
import unnamed.DeviceConfig;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MediaFileItemBinding;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import unnamed.PlaybackMediaLabels;
import kotlin.text.StringsKt;
import unnamed.ThumbnailRequest;
import unnamed.ViewUtilsKt;

/**
 * <p>
 * 展示媒体封面：缩略图、文件大小、时间、镜头类型、选中及下载状态
 *
 */
@SuppressLint("ViewConstructor")
@SourceDebugExtension("SMAP\nMediaFileItemView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MediaFileItemView.kt\ncom/rxt/dashcamplayer/adapter/MediaFileItemView\n+ 2 View.kt\nandroidx/core/view/ViewKt\n*L\n1#1,173:1\n262#2,2:174\n262#2,2:176\n262#2,2:178\n262#2,2:180\n262#2,2:182\n*S KotlinDebug\n*F\n+ 1 MediaFileItemView.kt\ncom/rxt/dashcamplayer/adapter/MediaFileItemView\n*L\n78#1:174,2\n80#1:176,2\n90#1:178,2\n117#1:180,2\n159#1:182,2\n*E\n")
public final class MediaFileItemView extends CardDimensionRatioFrameLayout implements DownloadListener2<MediaItem> {
    @SuppressLint("SimpleDateFormat")
    @NotNull
    public final SimpleDateFormat sdf;
    /**
     * Fixed at construction. It decides which lens-label rules onResult applies.
     */
    public final boolean inCarMode;
    public MediaFileItemBinding mBinding;

    public MediaFileItemView(@NotNull Context context, boolean inCarMode) {
        // Only the context is passed; the other arguments are the base class's defaults.
        super(context, null, 0, 6, null);
        this.inCarMode = inCarMode;
        this.sdf = new SimpleDateFormat("HH:mm:ss");
        MediaFileItemBinding inflate = MediaFileItemBinding.inflate(LayoutInflater.from(context), this);
        setMBinding(inflate);
    }

    /**
     * Chooses among three loaders in the same way as the list row. A JL video with a separate http
     * thumbnail loads that thumbnail. A JL video with an http media path loads that path under its
     * file name. Every other case loads the thumbnail path as a video thumbnail.
     */
    private final void loadThumbnail(MediaItem data) {
        boolean isJl = CaseManager.INSTANCE.getCurrentCase().getChip() == Chip.JL;
        String mediaItemThumbPath = data.getMediaItemThumbPath();
        String mediaItemPath = data.getMediaItemPath();
        // True when the thumbnail path starts with http in any letter case and differs from the
        // media path, ignoring case.
        boolean hasRemoteThumb = StringsKt.startsWith(mediaItemThumbPath, "http", true) && !StringsKt.equals(mediaItemThumbPath, mediaItemPath, true);
        if (isJl && data.isMediaItemVideo() && hasRemoteThumb) {
            ImageView ivThumb = getMBinding().ivThumb;
            GlideExKt.loadVideoThumbnail(ivThumb, mediaItemThumbPath);
        } else if (isJl && data.isMediaItemVideo() && StringsKt.startsWith(mediaItemPath, "http", true)) {
            ImageView ivThumb2 = getMBinding().ivThumb;
            GlideExKt.loadNamedImage(ivThumb2, mediaItemPath, data.getMediaItemFileName());
        } else {
            ImageView ivThumb3 = getMBinding().ivThumb;
            GlideExKt.loadVideoThumbnail(ivThumb3, mediaItemThumbPath);
        }
    }

    @Override
    public void onResult(@NotNull MediaItem data) {
        // Both branches set the drawable explicitly, so an icon from an earlier onResult call on
        // this view never stays on a photo.
        if (data.isMediaItemVideo()) {
            TextView tvDuration = getMBinding().tvDuration;
            ViewUtilsKt.setDrawableStart(tvDuration, R.mipmap.ic_album_item_video);
        } else {
            TextView tvDuration2 = getMBinding().tvDuration;
            ViewUtilsKt.clearDrawables(tvDuration2);
        }
        // Recognised paths are loaded from the parsed file id and the file name; anything else
        // goes through loadThumbnail.
        if (!IcatchThumbnailLoaderKt.isIcatchThumbnailUrl(data.getMediaItemThumbPath())) {
            loadThumbnail(data);
        } else {
            ImageView ivThumb = getMBinding().ivThumb;
            GlideExKt.loadThumbnail(ivThumb, new ThumbnailRequest(IcatchThumbnailLoaderKt.parseIcatchFileId(data.getMediaItemThumbPath()), data.getMediaItemFileName(), false, 4, null));
        }
        // tvDuration shows the file size. A size of zero or less leaves it blank, so no size
        // string is built for unknown sizes.
        getMBinding().tvDuration.setText(data.getSizeLong() <= 0 ? "" : data.getSize(getContext()));
        // The creation time is read as milliseconds since the epoch and shown as hours, minutes
        // and seconds only.
        getMBinding().tvTime.setText(this.sdf.format(new Date(data.getMediaItemCreateTime())));
        // Four label cases are checked in order, and each sets btnMovie's visibility, so a label
        // from an earlier bind never lingers. The first case uses PlaybackMediaLabels and hides
        // the button when the returned text is empty.
        if (this.inCarMode && CaseManager.INSTANCE.getCurrentCase().getChip() == Chip.Yz && FileTypeChecker.INSTANCE.isEnabled()) {
            CharSequence lensLabel = PlaybackMediaLabels.INSTANCE.getLensLabel(getContext(), data);
            getMBinding().btnMovie.setText(lensLabel);
            TextView btnMovie = getMBinding().btnMovie;
            btnMovie.setVisibility(lensLabel.length() > 0 ? View.VISIBLE : View.GONE);
        } else if (FileLocator.INSTANCE.isLensPath(data.getMediaItemPath())) {
            TextView btnMovie = getMBinding().btnMovie;
            btnMovie.setVisibility(View.VISIBLE);
            int labelRes = -1;
            // Lens types 1 to 4 map to the labels A, B, D and C, in that order, so type 3 shows D
            // and type 4 shows C.
            switch (data.getMediaItemLensType()) {
                case 1:
                    labelRes = R.string.text_a;
                    break;
                case 2:
                    labelRes = R.string.text_b;
                    break;
                case 3:
                    labelRes = R.string.text_d;
                    break;
                case 4:
                    labelRes = R.string.text_c;
                    break;
            }
            getMBinding().btnMovie.setText(labelRes);
        } else if (data.getMediaItemLensType() != 0) {
            TextView btnMovie = getMBinding().btnMovie;
            btnMovie.setVisibility(View.VISIBLE);
            int labelRes = -1;
            // On a GPCam chip, types 1 to 4 map to front, left, right and rear.
            if (CaseManager.INSTANCE.getCurrentCase().getChip() == Chip.GPCam) {
                switch (data.getMediaItemLensType()) {
                    case 1:
                        labelRes = R.string.text_front_tip;
                        break;
                    case 2:
                        labelRes = R.string.text_left_tip;
                        break;
                    case 3:
                        labelRes = R.string.text_right_tip;
                        break;
                    case 4:
                        labelRes = R.string.text_rear_tip;
                        break;
                }
            } else if (this.inCarMode && DeviceConfig.instance.detectDeviceType() == 6) {
                switch (data.getMediaItemLensType()) {
                    case 1:
                        labelRes = R.string.text_a;
                        break;
                    case 2:
                        labelRes = R.string.text_b;
                        break;
                    case 3:
                        labelRes = R.string.text_d;
                        break;
                    case 4:
                        labelRes = R.string.text_c;
                        break;
                }
            } else {
                // Otherwise only three types have labels: 1 is front, 2 is in-car and 3 is rear,
                // so type 4 keeps -1.
                switch (data.getMediaItemLensType()) {
                    case 1:
                        labelRes = R.string.text_front_tip;
                        break;
                    case 2:
                        labelRes = R.string.text_in_car_tip;
                        break;
                    case 3:
                        labelRes = R.string.text_rear_tip;
                        break;
                }
            }
            // For example, a non-GPCam item outside car mode with lens type 4 reaches this point
            // with -1, and its label is hidden.
            if (labelRes == -1) {
                btnMovie.setVisibility(View.GONE);
            } else {
                getMBinding().btnMovie.setText(labelRes);
            }
        } else {
            // Fourth case: lens type 0 on a path that is not a lens path shows no label.
            TextView btnMovie = getMBinding().btnMovie;
            btnMovie.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStarted(boolean isStarted) {

    }

    @Override
    public void onPaused(boolean isPaused) {
        View ivSelection = getMBinding().ivSelection;
        // true shows the selection overlay and the check mark; false hides the overlay and clears
        // the check image.
        ivSelection.setVisibility(isPaused ? View.VISIBLE : View.GONE);
        if (isPaused) {
            getMBinding().ivCheck.setImageResource(R.mipmap.ic_album_checked);
        } else {
            getMBinding().ivCheck.setImageDrawable(null);
        }
    }

    @Override
    public void onCanceled(boolean isCanceled) {
        System.out.println((Object) ("====view onSelectView=" + isCanceled));
        // Only false does anything here: it calls onPaused(false), which clears the overlay and
        // the check mark. A true value just logs.
        if (!isCanceled) {
            onPaused(false);
        }
    }

    @Override
    public float getDimensionRatio() {
        // Returns a constant 1.0 for every item in place of the base class's dimension ratio.
        return 1.0f;
    }

    @NotNull
    public final MediaFileItemBinding getMBinding() {
        MediaFileItemBinding mediaFileItemBinding = this.mBinding;
        // Throws instead of returning null when the binding is unset. The constructor sets it, so
        // after construction this always returns it.
        if (mediaFileItemBinding != null) {
            return mediaFileItemBinding;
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
        // The download drawable is shown for true and removed for false, so a bound view never
        // keeps the marker from an earlier item.
        if (isDownloaded) {
            getMBinding().ivDownload.setImageResource(R.drawable.ic_download);
        } else {
            getMBinding().ivDownload.setImageDrawable(null);
        }
    }

    public final void setMBinding(@NotNull MediaFileItemBinding mediaFileItemBinding) {
        this.mBinding = mediaFileItemBinding;
    }
}
