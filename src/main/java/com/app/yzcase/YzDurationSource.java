/*
 * Lists four duration sources in declaration order, and getEntries exposes them as a list built
 * once from values() when the class loads.
 */
package com.app.yzcase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;
import org.jetbrains.annotations.NotNull;

public enum YzDurationSource {
    TRUSTED_DURATION,
    NEIGHBOR_CADENCE,
    CURRENT_SETTING,
    DEFAULT_60;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<YzDurationSource> getEntries() {
        return $ENTRIES;
    }
}
