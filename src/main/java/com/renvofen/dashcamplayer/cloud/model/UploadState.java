package com.renvofen.dashcamplayer.cloud.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import unnamed.NonNull2;

public enum UploadState {
    WAITING,
    UPLOADING,
    SUCCESS,
    FAILED;

    @NonNull2
    public static EnumEntries<UploadState> getEntries() {
        // Built once from values(), so entries follow declaration order.
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
