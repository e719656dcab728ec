package com.renvofen.dashcamplayer.bean;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.drameria.acase.bean.MediaItem;

import unnamed.ConstructorMarker;
import unnamed.NonNull2;
import unnamed.Nullable2;

/**
 * A MediaItem that carries only a title, used where a list entry is a heading, not a file. Every
 * media getter returns a neutral value: file type -1, empty strings, zeros and a null Uri.
 */
public final class GroupItem implements MediaItem {
    @NonNull2
    private final String title;
    public GroupItem(@NonNull2 String title) { this.title = title; }
    @NonNull2
    public final String getTitle() { return title; }
    @Override public int getMediaItemFileType() { return -1; }
    @Override public boolean isMediaItemVideo()      { return false; }
    @Override public int     getMediaItemDuration()  { return 0; }
    @Override public int     getMediaItemLensType()  { return 0; }
    @NonNull2 @Override public String getMediaItemPath()      { return ""; }
    @Nullable2 @Override public Uri getMediaItemUri() { return null; }
    @NonNull2 @Override public String getMediaItemUrl()       { return ""; }
    @NonNull2 @Override public String getMediaItemThumbPath() { return ""; }
    @Override public long    getMediaItemCreateTime() { return 0; }
    @NonNull2 @Override public String getMediaItemFileName()  { return ""; }
    @NonNull2 @Override public String getSize(@NonNull2 Context context) { return ""; }
    @Override public long    getSizeLong()            { return 0; }
    @Override public int     describeContents()            { return 0; }
    public GroupItem(@NonNull2 Parcel in) {
        this(readTitle(in));
    }
    /**
     * Only the title is written, so the Parcel constructor must read exactly one string, in this
     * order.
     */
    @Override public void writeToParcel(@NonNull2 Parcel out, int flags) {
        out.writeString(title);
    }

    /**
     * A null string from the parcel becomes "", keeping title non-null.
     */
    private static String readTitle(Parcel in) {
        String v = in.readString();
        return v != null ? v : "";
    }

    /**
     * Parcelable looks this field up by the name CREATOR.
     */
    @NonNull2
    public static final CREATOR CREATOR = new CREATOR(null);

    public static final class CREATOR implements Parcelable.Creator<GroupItem> {
        public CREATOR(ConstructorMarker marker) {
            this();
        }

        @Override
        @NonNull2
        public GroupItem createFromParcel(@NonNull2 Parcel in) {
            return new GroupItem(in);
        }

        private CREATOR() {}

        @NonNull2 @Override public GroupItem[] newArray(int size) { return new GroupItem[size]; }
    }
}
