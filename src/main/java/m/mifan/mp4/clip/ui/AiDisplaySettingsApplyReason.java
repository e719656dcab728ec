/*
 * Two constants, ANALYSIS_START then CONFIRM. getEntries returns one cached EnumEntries list of
 * them in declaration order.
 */
package m.mifan.mp4.clip.ui;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;
import org.jetbrains.annotations.NotNull;

public enum AiDisplaySettingsApplyReason {
    ANALYSIS_START,
    CONFIRM;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AiDisplaySettingsApplyReason> getEntries() {
        return $ENTRIES;
    }
}
