/*
 * Lists recording-related device commands. Each constant pairs its command string with a flag
 * marking it as an image transform. The companion maps a command string back to its constant.
 */
package com.renvofen.haisicase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum NormRecCmd {
    REC_SPLIT_TIME("Rec_Split_Time", false),
    MEDIA_MODE("MEDIAMODE", false),
    REAR_FLIP("REAR_FLIP", true),
    MIRROR("MIRROR", true),
    OSD("OSD", false),
    FLIP("FLIP", true);

    /**
     * Built once from values() and shared by every getEntries call.
     */
    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @NotNull
    public static final NormRecCmdCompanion Companion = new NormRecCmdCompanion(null);

    @NotNull
    private final String cmd;
    /**
     * True only for REAR_FLIP, MIRROR and FLIP.
     */
    private final boolean isTransform;

    NormRecCmd(String cmd, boolean isTransform) {
        this.cmd = cmd;
        this.isTransform = isTransform;
    }

    @NotNull
    public static EnumEntries<NormRecCmd> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getCmd() {
        return this.cmd;
    }

    public final boolean isTransform() {
        return this.isTransform;
    }

    public static final class NormRecCmdCompanion {
        public NormRecCmdCompanion() {
        }

        public /* synthetic */ NormRecCmdCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Scans the constants in declaration order with a case-sensitive match, so "MEDIAMODE"
         * gives MEDIA_MODE while "mediamode" or any unknown string gives null.
         */
        @Nullable
        public final NormRecCmd findByCmd(@NotNull String cmd) {
            // Throws NullPointerException for a null command.
            cmd.getClass();
            NormRecCmd[] valuesCustom = NormRecCmd.values();
            for (NormRecCmd normRecCmd : valuesCustom) {
                if (Intrinsics.areEqual(normRecCmd.getCmd(), cmd)) {
                    return normRecCmd;
                }
            }
            return null;
        }
    }
}
