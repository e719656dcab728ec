/*
 * Lists four album tabs, LOOP, EVENT, PARKING and PHOTO, exposed in declaration order through a
 * list cached from values().
 */
package com.drameria.acase.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AlbumTab {
    LOOP,
    EVENT,
    PARKING,
    PHOTO;

    private static final EnumEntries<AlbumTab> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AlbumTab> getEntries() {
        return $ENTRIES;
    }
}
