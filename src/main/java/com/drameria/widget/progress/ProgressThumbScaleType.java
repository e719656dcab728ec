package com.drameria.widget.progress;

import kotlin.enums.EnumEntriesKt;

import unnamed.EnumEntries;
import unnamed.NotNull;

public enum ProgressThumbScaleType {
    AUTO,
    POINT,
    RATE;

    @NotNull
    public static EnumEntries<ProgressThumbScaleType> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values(), so getEntries returns AUTO, POINT, RATE in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
