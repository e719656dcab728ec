/*
 * Lists the states of a whole download session. FINISHED, CANCELLED and INTERRUPTED count as
 * terminal, while RUNNING and STOPPING do not. getEntries returns an entry list built once from
 * values().
 */
package com.renvofen.dashcamplayer.download;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DownloadSessionState {

    RUNNING,
    STOPPING,
    FINISHED,
    CANCELLED,
    INTERRUPTED;

    DownloadSessionState() {
    }

    private static final EnumEntries<DownloadSessionState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DownloadSessionState> getEntries() {
        return $ENTRIES;
    }

    public final boolean getTerminal() {
        return this == FINISHED || this == CANCELLED || this == INTERRUPTED;
    }
}
