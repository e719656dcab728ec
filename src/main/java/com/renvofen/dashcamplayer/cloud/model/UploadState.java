/*
 * Four upload states in declaration order, available through values() and through getEntries, a
 * list built once from values().
 */
package com.renvofen.dashcamplayer.cloud.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UploadState {
    WAITING,
    UPLOADING,
    SUCCESS,
    FAILED;

    @NotNull
    public static EnumEntries<UploadState> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
