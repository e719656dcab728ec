/*
 * Value holder for a video thumbnail's file name and path. A model whose filePath is empty is
 * never equal to anything, itself included, and hashes to 0. Otherwise two models are equal when
 * both path and name match, and the hash is that of the toString text, which contains both fields.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoLineThumbModel {
    @NotNull
    public final String fileName;
    @NotNull
    public final String filePath;

    public VideoLineThumbModel(@NotNull String fileName, @NotNull String filePath) {
        // getClass() throws NullPointerException for a null argument before any field is set.
        fileName.getClass();
        filePath.getClass();
        this.fileName = fileName;
        this.filePath = filePath;
    }

    @NotNull
    public final String getFileName() {
        return this.fileName;
    }

    @NotNull
    public final String getFilePath() {
        return this.filePath;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this.filePath.length() == 0) {
            return false;
        } else {
            // A null or non-model other turns into null here, so its path is compared as null.
            VideoLineThumbModel that = other instanceof VideoLineThumbModel ? (VideoLineThumbModel) other : null;
            if (EqualityUtil.areEqual(that != null ? that.filePath : null, this.filePath)) {
                VideoLineThumbModel same = other instanceof VideoLineThumbModel ? (VideoLineThumbModel) other : null;
                return EqualityUtil.areEqual(same != null ? same.fileName : null, this.fileName);
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        if (this.filePath.length() == 0) {
            return 0;
        } else {
            String text = this.toString();
            return text.hashCode();
        }
    }

    @Override
    @NotNull
    public String toString() {
        return "VideoLineThumbModel(fileName='" + this.fileName + "', filePath='" + this.filePath + "')";
    }
}
