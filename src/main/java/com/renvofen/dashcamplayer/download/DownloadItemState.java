/*
 * Lists the states of a single download item. SUCCESS, FAILED and CANCELLED count as terminal,
 * while WAITING, DOWNLOADING and PROCESSING do not. getEntries returns an entry list built once
 * from values().
 */
package com.renvofen.dashcamplayer.download;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DownloadItemState {

    WAITING,
    DOWNLOADING,
    PROCESSING,
    SUCCESS,
    FAILED,
    CANCELLED;

    DownloadItemState() {
    }

    private static final EnumEntries<DownloadItemState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DownloadItemState> getEntries() {
        return $ENTRIES;
    }

    public final boolean getTerminal() {
        return this == SUCCESS || this == FAILED || this == CANCELLED;
    }
}
