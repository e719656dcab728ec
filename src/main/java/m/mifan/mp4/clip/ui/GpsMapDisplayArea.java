/*
 * Two constants, AUTO then SMALL_WINDOW. getEntries returns one cached EnumEntries list of them in
 * declaration order.
 */
package m.mifan.mp4.clip.ui;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;
import org.jetbrains.annotations.NotNull;

public enum GpsMapDisplayArea {
    AUTO,
    SMALL_WINDOW;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<GpsMapDisplayArea> getEntries() {
        return $ENTRIES;
    }
}
