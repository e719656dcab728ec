/*
 * Lists chip kinds, with None first; the enum is Serializable and exposes its constants through an
 * entries list cached from values().
 */
package com.drameria.acase;

import java.io.Serializable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Chip implements Serializable {
    None,
    MStar,
    AllWinnerV5,
    AllWinnerV536,
    ICatch,
    Ly,
    HiSi,
    JL,
    Amba,
    Yz,
    GPCam;

    private static final EnumEntries<Chip> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Chip> getEntries() {
        return $ENTRIES;
    }
}
