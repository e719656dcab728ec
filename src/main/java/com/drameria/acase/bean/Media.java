/*
 * Holds one media file's metadata as a mutable Parcelable bean and exposes it through MediaItem.
 * Strings start as empty text and fid and type as -1, so a new instance holds no null strings.
 * writeToParcel and the Parcel constructor must keep the same field order, and MediaCreator
 * rebuilds instances through that constructor. compareTo orders by creation date only, and getSize
 * formats the byte count lazily and caches the text in sizeText, which is itself parceled.
 */
package com.drameria.acase.bean;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Formatter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Media implements Comparable<Media>, MediaItem {

    /**
     * Android looks up this exact static field name to rebuild Media from a Parcel.
     */
    @NotNull
    public static final MediaCreator CREATOR = new MediaCreator(null);


    /**
     * 文件路径
     */
    @NotNull
    private String path;
    /**
     * 文件原始路径
     */
    @NotNull
    private String source;

    /**
     * 文件大小
     */
    private long size;

    /**
     * 视频第一帧地址
     */
    @NotNull
    private String thumbUrl;

    /**
     * 创建时间
     */
    private long date;

    /**
     * 视频时长
     */
    private int duration;

    /**
     * 文件名
     */
    @NotNull
    private String name;
    @NotNull
    private String fileName;
    /**
     * 文件类型
     */
    private int type;
    private boolean emr;
    /**
     * Cache for getSize; empty means not yet formatted, and it is parceled so a rebuilt copy keeps
     * the formatted text.
     */
    @NotNull
    private String sizeText;
    @Nullable
    private Uri fileUri;
    @NotNull
    private String directoryName;
    private int lensType;
    private int fid;

    @Override
    public int compareTo(@NotNull Media other) {
        // Compares creation dates only, so sorting a list puts the oldest first, and two entries
        // with the same date compare as 0 even when their paths differ. Explicit comparisons avoid
        // the overflow that casting a difference of two longs to int could cause.
        long anotherLastModified = other.date;
        return date > anotherLastModified ? 1 : date < anotherLastModified ? -1 : 0;
    }

    /**
     * Sets every String field except the nullable Uri to empty text and sets fid and type to -1;
     * size, date, duration, lensType and emr stay zero or false.
     */
    public Media() {
        path = "";
        source = "";
        thumbUrl = "";
        name = "";
        fileName = "";
        directoryName = "";
        fid = -1;
        type = -1;
        sizeText = "";
    }

    public final long getDate() {
        return this.date;
    }

    @NotNull
    public final String getDirectoryName() {
        return this.directoryName;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final boolean getEmr() {
        return this.emr;
    }

    public final int getFid() {
        return this.fid;
    }

    @NotNull
    public final String getFileName() {
        return this.fileName;
    }

    @Nullable
    public final Uri getFileUri() {
        return this.fileUri;
    }

    public final int getLensType() {
        return this.lensType;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getPath() {
        return this.path;
    }

    public final long getSize() {
        return this.size;
    }

    @NotNull
    public final String getSource() {
        return this.source;
    }

    @NotNull
    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    public final int getType() {
        return this.type;
    }

    public final void setDate(long date) {
        this.date = date;
    }

    public final void setDirectoryName(@NotNull String directoryName) {
        this.directoryName = directoryName;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setEmr(boolean emr) {
        this.emr = emr;
    }

    public final void setFid(int fid) {
        this.fid = fid;
    }

    public final void setFileName(@NotNull String fileName) {
        this.fileName = fileName;
    }

    public final void setFileUri(@Nullable Uri fileUri) {
        this.fileUri = fileUri;
    }

    public final void setLensType(int lensType) {
        this.lensType = lensType;
    }

    public final void setName(@NotNull String name) {
        this.name = name;
    }

    public final void setPath(@NotNull String path) {
        this.path = path;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setSource(@NotNull String source) {
        this.source = source;
    }

    public final void setThumbUrl(@NotNull String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    @NotNull
    public String toString() {
        String text = "[path=" + this.path + " , size=" + this.size + " , thumbUrl=" + this.thumbUrl + " , " + "type=" + this.type + " ," + "" + "date=" + this.date + "]";
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        // Field order here is the wire format: the Parcel constructor reads the same fields in the
        // same order, so adding or moving a field means changing both places.
        dest.writeString(this.path);
        dest.writeString(this.source);
        dest.writeLong(this.size);
        dest.writeString(this.thumbUrl);
        dest.writeLong(this.date);
        dest.writeInt(this.duration);
        dest.writeString(this.name);
        dest.writeString(this.fileName);
        dest.writeInt(this.type);
        // The boolean goes out as one byte, 1 or 0, and the reader turns it back by testing for
        // non-zero.
        dest.writeByte(this.emr ? (byte) 1 : (byte) 0);
        dest.writeString(this.sizeText);
        // Writes the Uri as a nested Parcelable that may be null, matched by readParcelable on the
        // reading side.
        dest.writeParcelable(this.fileUri, flags);
        dest.writeString(this.directoryName);
        dest.writeInt(this.lensType);
        dest.writeInt(this.fid);
    }

    public Media(@NotNull Parcel parcel) {
        this();
        String tmp;
        // Each null readString result becomes empty text, so the String fields stay non-null after
        // unparceling.
        tmp = parcel.readString();
        this.path = tmp != null ? tmp : "";

        tmp = parcel.readString();
        this.source = tmp != null ? tmp : "";

        this.size = parcel.readLong();

        tmp = parcel.readString();
        this.thumbUrl = tmp != null ? tmp : "";

        this.date = parcel.readLong();
        this.duration = parcel.readInt();

        tmp = parcel.readString();
        this.name = tmp != null ? tmp : "";

        tmp = parcel.readString();
        this.fileName = tmp != null ? tmp : "";

        this.type = parcel.readInt();
        this.emr = parcel.readByte() != (byte) 0;

        tmp = parcel.readString();
        this.sizeText = tmp != null ? tmp : "";

        // The Uri class loader lets readParcelable find Uri's creator; a null Uri that was written
        // comes back as null.
        this.fileUri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());

        tmp = parcel.readString();
        this.directoryName = tmp != null ? tmp : "";

        this.lensType = parcel.readInt();
        this.fid = parcel.readInt();
    }


    @Override
    @NotNull
    public String getMediaItemPath() {
        return this.path;
    }

    @Override
    @NotNull
    public String getMediaItemThumbPath() {
        return this.thumbUrl;
    }

    @Override
    public long getMediaItemCreateTime() {
        return this.date;
    }

    @Override
    public long getSizeLong() {
        return this.size;
    }

    @Override
    @NotNull
    public String getMediaItemUrl() {
        // Returns the same path as getMediaItemPath, because Media has no separate URL field.
        return this.path;
    }

    @Override
    public int getMediaItemLensType() {
        return this.lensType;
    }

    @Override
    @NotNull
    public String getMediaItemFileName() {
        return this.fileName;
    }

    @Override
    public int getMediaItemFileType() {
        return this.type;
    }

    @Override
    public int getMediaItemDuration() {
        return this.duration;
    }

    @Override
    @Nullable
    public Uri getMediaItemUri() {
        return this.fileUri;
    }

    @Override
    public boolean isMediaItemVideo() {

        // Only type 1 counts as not video; every other value, including the default -1, reports
        // video.
        boolean isVideo = this.type != 1;

        return isVideo;
    }

    @Override
    @NotNull
    public String getSize(@NotNull Context context) {

        // Formats only while the cache is empty, so after the first call a later setSize does not
        // change the returned text; Formatter picks the units from the byte count and the
        // context's locale.
        if (this.sizeText.length() == 0) {
            String formatted = Formatter.formatFileSize(context, this.size);
            this.sizeText = formatted;
        }
        return this.sizeText;
    }

    public static final class MediaCreator implements Parcelable.Creator<Media> {
        /**
         * The marker argument is ignored; it only gives this constructor a distinct signature, and
         * CREATOR is built through it with null.
         */
        public MediaCreator(DefaultConstructorMarker marker) {
            this();
        }

        public MediaCreator() {
        }

        @Override
        @NotNull
        public Media createFromParcel(@NotNull Parcel parcel) {
            return new Media(parcel);
        }

        @Override
        @NotNull
        public Media[] newArray(int size) {
            return new Media[size];
        }
    }
}
