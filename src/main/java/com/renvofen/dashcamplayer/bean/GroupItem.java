/*
 * A MediaItem that carries only a title: every media accessor returns a fixed value (file type -1,
 * zero durations, times and sizes, empty strings, a null Uri), so the title is its only real data.
 * Parceling writes just the title, and CREATOR.createFromParcel rebuilds the item through the
 * Parcel constructor, which reads it back via readTitle.
 */
package com.renvofen.dashcamplayer.bean;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.drameria.acase.bean.MediaItem;

import unnamed.ConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupItem implements MediaItem {
    @NotNull
    private final String title;
    public GroupItem(@NotNull String title) { this.title = title; }
    @NotNull
    public final String getTitle() { return title; }
    @Override public int getMediaItemFileType() { return -1; }
    @Override public boolean isMediaItemVideo()      { return false; }
    @Override public int     getMediaItemDuration()  { return 0; }
    @Override public int     getMediaItemLensType()  { return 0; }
    @NotNull @Override public String getMediaItemPath()      { return ""; }
    @Nullable @Override public Uri getMediaItemUri() { return null; }
    @NotNull @Override public String getMediaItemUrl()       { return ""; }
    @NotNull @Override public String getMediaItemThumbPath() { return ""; }
    @Override public long    getMediaItemCreateTime() { return 0; }
    @NotNull @Override public String getMediaItemFileName()  { return ""; }
    @NotNull @Override public String getSize(@NotNull Context context) { return ""; }
    @Override public long    getSizeLong()            { return 0; }
    @Override public int     describeContents()            { return 0; }
    /**
     * Reading must mirror writeToParcel exactly: one string and nothing else, so a new field has
     * to be written and read in the same order in both places.
     */
    public GroupItem(@NotNull Parcel in) {
        this(readTitle(in));
    }
    @Override public void writeToParcel(@NotNull Parcel out, int flags) {
        out.writeString(title);
    }

    private static String readTitle(Parcel in) {
        String v = in.readString();
        return v != null ? v : "";
    }

    @NotNull
    public static final CREATOR CREATOR = new CREATOR(null);

    public static final class CREATOR implements Parcelable.Creator<GroupItem> {
        public CREATOR(ConstructorMarker marker) {
            this();
        }

        @Override
        @NotNull
        public GroupItem createFromParcel(@NotNull Parcel in) {
            // Delegates to the Parcel constructor, so the null-to-empty rule in readTitle also
            // applies here.
            return new GroupItem(in);
        }

        private CREATOR() {}

        @NotNull @Override public GroupItem[] newArray(int size) { return new GroupItem[size]; }
    }
}
