package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A camera thumbnail to load through Glide (the iCatch thumbnail loader is registered for this
 * model): the camera's file id, the file's name and whether the quick (small) view is wanted.
 * Its text form is the Glide cache key, so two equal requests share one cached picture.
 */
public final class ThumbnailRequest {
    private final int fileId;
    @Nullable
    private final String fileName;
    private final boolean quickView;

    public ThumbnailRequest(int fileId, @Nullable String fileName, boolean quickView) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.quickView = quickView;
    }

    /** Kotlin's default-argument form: bit 2 of mask gives fileName null, bit 4 gives quickView false. */
    public ThumbnailRequest(int fileId, @Nullable String fileName, boolean quickView, int mask, @Nullable Object marker) {
        this(fileId, (mask & 2) != 0 ? null : fileName, (mask & 4) == 0 && quickView);
    }

    public int getFileId() {
        return fileId;
    }

    /** The same number as getFileId; -1 when the thumbnail URL named no file. */
    public int getId() {
        return fileId;
    }

    @Nullable
    public String getFileName() {
        return fileName;
    }

    public boolean isQuickView() {
        return quickView;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThumbnailRequest)) {
            return false;
        }
        ThumbnailRequest that = (ThumbnailRequest) other;
        return fileId == that.fileId && quickView == that.quickView
                && (fileName == null ? that.fileName == null : fileName.equals(that.fileName));
    }

    @Override
    public int hashCode() {
        return (fileId * 31 + (fileName == null ? 0 : fileName.hashCode())) * 31 + (quickView ? 1 : 0);
    }

    @NonNull
    @Override
    public String toString() {
        return "ThumbnailRequest(fileId=" + fileId + ", fileName=" + fileName + ", isQuickView=" + quickView + ")";
    }
}
