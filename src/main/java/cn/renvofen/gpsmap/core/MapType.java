package cn.renvofen.gpsmap.core;

import kotlin.enums.a_2;

import unnamed.p81;
import org.jetbrains.annotations.NotNull;

/**
 * Map provider choice. Entries are built once from values().
 */
public enum MapType {
    MapType_GAODE,
    MapType_Google;

    @NotNull
    public static p81<MapType> getEntries() {
        return $ENTRIES;
    }

    private static final p81 $ENTRIES = a_2.c(values());
}
