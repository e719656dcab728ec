/*
 * Immutable record for one download queue entry: id, source URL, file name, media and lens type
 * codes, display date and size text, state, optional progress, local path and error text. Changes
 * are made by building a new instance with copy or copyWithDefaults. equals and hashCode cover all
 * eleven fields, so two entries with the same id but different state or progress are unequal.
 */
package unnamed;

import com.renvofen.dashcamplayer.download.DownloadItemState;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadQueueItem {
    @NotNull
    public final String id;
    @NotNull
    public final String url;
    @NotNull
    public final String fileName;
    public final int mediaType;
    public final int lensType;
    @NotNull
    public final String dateText;
    @NotNull
    public final String sizeText;
    @NotNull
    public final DownloadItemState state;
    /**
     * Null when no progress is known; hashCode counts null as 0.
     */
    @Nullable
    public final Integer progress;
    @NotNull
    public final String localPath;
    @NotNull
    public final String error;

    public DownloadQueueItem(@NotNull String id, @NotNull String url, @NotNull String fileName, int mediaType, int lensType, @NotNull String dateText, @NotNull String sizeText, @NotNull DownloadItemState state, @Nullable Integer progress, @NotNull String localPath, @NotNull String error) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.mediaType = mediaType;
        this.lensType = lensType;
        this.dateText = dateText;
        this.sizeText = sizeText;
        this.state = state;
        this.progress = progress;
        this.localPath = localPath;
        this.error = error;
    }

    /**
     * Default-argument constructor: mask bits 32, 64, 128, 256, 512 and 1024 replace dateText,
     * sizeText, state, progress, localPath and error with "", "", WAITING, null, "" and "". Lower
     * bits are not read, so the first five values are always taken as passed. Example: mask 288
     * (32|256) gives an empty dateText and a null progress.
     */
    public DownloadQueueItem(String id, String url, String fileName, int mediaType, int lensType, String dateText, String sizeText, DownloadItemState state, Integer progress, String localPath, String error, int mask, DefaultConstructorMarker marker) {
        this(id, url, fileName, mediaType, lensType, (mask & 32) != 0 ? "" : dateText, (mask & 64) != 0 ? "" : sizeText, (mask & 128) != 0 ? DownloadItemState.WAITING : state, (mask & 256) != 0 ? null : progress, (mask & 512) != 0 ? "" : localPath, (mask & 1024) != 0 ? "" : error);
    }

    /**
     * Each set mask bit keeps the field from item instead of the argument, with bits 1 through
     * 1024 following the constructor's parameter order from id to error. Example: mask 1919 (2047
     * minus 128) copies every field except state, which comes from the argument.
     */
    public static DownloadQueueItem copyWithDefaults(DownloadQueueItem item, String id, String url, String fileName, int mediaType, int lensType, String dateText, String sizeText, DownloadItemState state, Integer progress, String localPath, String error, int mask, Object marker) {
        return item.copy((mask & 1) != 0 ? item.id : id, (mask & 2) != 0 ? item.url : url, (mask & 4) != 0 ? item.fileName : fileName, (mask & 8) != 0 ? item.mediaType : mediaType, (mask & 16) != 0 ? item.lensType : lensType, (mask & 32) != 0 ? item.dateText : dateText, (mask & 64) != 0 ? item.sizeText : sizeText, (mask & 128) != 0 ? item.state : state, (mask & 256) != 0 ? item.progress : progress, (mask & 512) != 0 ? item.localPath : localPath, (mask & 1024) != 0 ? item.error : error);
    }

    /**
     * Positional accessors in constructor order; component10 and component11 are localPath and
     * error.
     */
    @NotNull
    public final String component1() {
        return this.id;
    }

    @NotNull
    public final String component10() {
        return this.localPath;
    }

    @NotNull
    public final String component11() {
        return this.error;
    }

    @NotNull
    public final String component2() {
        return this.url;
    }

    @NotNull
    public final String component3() {
        return this.fileName;
    }

    public final int component4() {
        return this.mediaType;
    }

    public final int component5() {
        return this.lensType;
    }

    @NotNull
    public final String component6() {
        return this.dateText;
    }

    @NotNull
    public final String component7() {
        return this.sizeText;
    }

    @NotNull
    public final DownloadItemState component8() {
        return this.state;
    }

    @Nullable
    public final Integer component9() {
        return this.progress;
    }

    @NotNull
    public final DownloadQueueItem copy(@NotNull String id, @NotNull String url, @NotNull String fileName, int mediaType, int lensType, @NotNull String dateText, @NotNull String sizeText, @NotNull DownloadItemState state, @Nullable Integer progress, @NotNull String localPath, @NotNull String error) {
        return new DownloadQueueItem(id, url, fileName, mediaType, lensType, dateText, sizeText, state, progress, localPath, error);
    }

    @NotNull
    public final String getDateDisplay() {
        return this.dateText;
    }

    @NotNull
    public final String getDecodedUrl() {
        // Decodes the stored URL on each call; the url field itself keeps the raw form.
        return UrlDecoder.decode(this.url);
    }

    @NotNull
    public final String getErrorMessage() {
        return this.error;
    }

    @NotNull
    public final String getFileNameValue() {
        return this.fileName;
    }

    @NotNull
    public final String getIdValue() {
        return this.id;
    }

    public final int getLensTypeValue() {
        return this.lensType;
    }

    @NotNull
    public final String getLocalPathValue() {
        return this.localPath;
    }

    public final int getMediaTypeValue() {
        return this.mediaType;
    }

    @Nullable
    public final Integer getProgressValue() {
        return this.progress;
    }

    @NotNull
    public final String getSizeTextValue() {
        return this.sizeText;
    }

    @NotNull
    public final DownloadItemState getStateValue() {
        return this.state;
    }

    @NotNull
    public final String getUrlValue() {
        return this.url;
    }

    /**
     * Lists every field, with the URL in its raw form.
     */
    @NotNull
    public String toString() {
        return "DownloadQueueItem(id=" + this.id + ", url=" + this.url + ", fileName=" + this.fileName + ", mediaType=" + this.mediaType + ", lensType=" + this.lensType + ", dateText=" + this.dateText + ", sizeText=" + this.sizeText + ", state=" + this.state + ", progress=" + this.progress + ", localPath=" + this.localPath + ", error=" + this.error + ')';
    }

    /**
     * Folds the fields in declaration order, multiplying the running hash by 31 before each one.
     * Ints are added directly and a null progress adds 0, which matches the fields equals
     * compares.
     */
    public int hashCode() {
        int hashCode = (this.state.hashCode() + ((this.sizeText.hashCode() + ((this.dateText.hashCode() + ((((((this.fileName.hashCode() + ((this.url.hashCode() + (this.id.hashCode() * 31)) * 31)) * 31) + this.mediaType) * 31) + this.lensType) * 31)) * 31)) * 31)) * 31;
        Integer num = this.progress;
        return this.error.hashCode() + ((this.localPath.hashCode() + ((hashCode + (num == null ? 0 : num.hashCode())) * 31)) * 31);
    }

    /**
     * Compares the fields in declaration order and stops at the first mismatch; state is compared
     * by reference.
     */
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadQueueItem)) {
            return false;
        }
        DownloadQueueItem downloadQueueItem = (DownloadQueueItem) obj;
        if (!Intrinsics.areEqual(this.id, downloadQueueItem.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, downloadQueueItem.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileName, downloadQueueItem.fileName)) {
            return false;
        }
        if (this.mediaType != downloadQueueItem.mediaType) {
            return false;
        }
        if (this.lensType != downloadQueueItem.lensType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateText, downloadQueueItem.dateText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sizeText, downloadQueueItem.sizeText)) {
            return false;
        }
        if (this.state != downloadQueueItem.state) {
            return false;
        }
        if (!Intrinsics.areEqual(this.progress, downloadQueueItem.progress)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.localPath, downloadQueueItem.localPath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, downloadQueueItem.error)) {
            return false;
        }
        return true;
    }
}
