/*
 * Enumerates two map types, MapType_GAODE and MapType_Google; getEntries returns them as an
 * EnumEntries list in declaration order.
 */
package cn.renvofen.gpsmap.core;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import kotlin.enums.EnumEntries;

public enum MapType {
    MapType_GAODE,
    MapType_Google;

    @NotNull
    public static EnumEntries<MapType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
