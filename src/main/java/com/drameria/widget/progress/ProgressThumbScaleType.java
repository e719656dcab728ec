/*
 * Three constants, exposed through getEntries as an EnumEntries list built once from values() when
 * the class initializes.
 */
package com.drameria.widget.progress;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;
import org.jetbrains.annotations.NotNull;

public enum ProgressThumbScaleType {
    AUTO,
    POINT,
    RATE;

    @NotNull
    public static EnumEntries<ProgressThumbScaleType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
