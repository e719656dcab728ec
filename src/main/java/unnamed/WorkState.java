/*
 * Mutable holder for ten device work-state properties. It has Kotlin data-class members:
 * componentN accessors, copy, equals, hashCode and toString.
 */
package unnamed;

import com.drameria.acase.CaseWorkMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Two mask-driven helpers work as opposites. In the defaults constructor a set bit selects the
 * default value; in copyWithDefaults a set bit keeps the current value. Bit 1 maps to mode, and
 * each following property takes the next power of two, up to 0x200 for enableAudio.
 */
public final class WorkState {
    @NotNull public CaseWorkMode mode;
    public boolean recording;
    public int recTime;
    public boolean hasSdcard;
    @NotNull public String res;
    /**
     * The defaults constructor sets this to -1, while the other ints default to 0.
     */
    public int resIndex;
    @NotNull public String version;
    public boolean multiCam;
    public int freeNumber;
    /**
     * Defaults to true, the only boolean whose default is not false.
     */
    public boolean enableAudio;

    public WorkState(@NotNull
    CaseWorkMode mode, boolean recording, int recTime, boolean hasSdcard, @NotNull
    String res, int resIndex, @NotNull
    String version, boolean multiCam, int freeNumber, boolean enableAudio) {
        super();
        this.mode = mode;
        this.recording = recording;
        this.recTime = recTime;
        this.hasSdcard = hasSdcard;
        this.res = res;
        this.resIndex = resIndex;
        this.version = version;
        this.multiCam = multiCam;
        this.freeNumber = freeNumber;
        this.enableAudio = enableAudio;
    }

    /**
     * Each set bit of the mask replaces the matching argument with its default value.
     */
    public WorkState(CaseWorkMode mode, boolean recording, int recTime, boolean hasSdcard, String res, int resIndex,
            String version, boolean multiCam, int freeNumber, boolean enableAudio, int defaultsMask,
            DefaultConstructorMarker marker) {
        // Each argument whose bit is clear is used as given. A mask of 0x20 alone keeps every
        // argument except resIndex, which becomes -1.
        this((defaultsMask & 1) != 0 ? CaseWorkMode.CASE_MODE_NONE : mode,
                (defaultsMask & 2) != 0 ? false : recording,
                (defaultsMask & 4) != 0 ? 0 : recTime,
                (defaultsMask & 8) != 0 ? false : hasSdcard,
                (defaultsMask & 0x10) != 0 ? "" : res,
                (defaultsMask & 0x20) != 0 ? -1 : resIndex,
                (defaultsMask & 0x40) != 0 ? "" : version,
                (defaultsMask & 0x80) != 0 ? false : multiCam,
                (defaultsMask & 0x100) != 0 ? 0 : freeNumber,
                (defaultsMask & 0x200) != 0 ? true : enableAudio);
    }

    public WorkState() {
        // 1023 is 0x3FF and sets all ten bits, so every property takes its default. The nulls
        // passed in are never used.
        this(null, false, 0, false, null, 0, null, false, 0, false, 1023, null);
    }

    @NotNull
    public final CaseWorkMode getMode() {
        return mode;
    }

    public final void setMode(@NotNull
    CaseWorkMode mode) {
        this.mode = mode;
    }

    public final boolean getRecording() {
        return recording;
    }

    public final void setRecording(boolean recording) {
        this.recording = recording;
    }

    public final int getRecTime() {
        return recTime;
    }

    public final void setRecTime(int recTime) {
        this.recTime = recTime;
    }

    public final boolean getHasSdcard() {
        return hasSdcard;
    }

    public final void setHasSdcard(boolean hasSdcard) {
        this.hasSdcard = hasSdcard;
    }

    @NotNull
    public final String getRes() {
        return res;
    }

    public final void setRes(@NotNull
    String res) {
        this.res = res;
    }

    public final int getResIndex() {
        return resIndex;
    }

    public final void setResIndex(int resIndex) {
        this.resIndex = resIndex;
    }

    @NotNull
    public final String getVersion() {
        return version;
    }

    public final void setVersion(@NotNull
    String version) {
        this.version = version;
    }

    public final boolean getMultiCam() {
        return multiCam;
    }

    public final void setMultiCam(boolean multiCam) {
        this.multiCam = multiCam;
    }

    public final int getFreeNumber() {
        return freeNumber;
    }

    public final void setFreeNumber(int freeNumber) {
        this.freeNumber = freeNumber;
    }

    public final boolean getEnableAudio() {
        return enableAudio;
    }

    public final void setEnableAudio(boolean enableAudio) {
        this.enableAudio = enableAudio;
    }

    /**
     * componentN return the properties in constructor order, which Kotlin destructuring relies on.
     */
    @NotNull
    public final CaseWorkMode component1() {
        return mode;
    }

    public final boolean component2() {
        return recording;
    }

    public final int component3() {
        return recTime;
    }

    public final boolean component4() {
        return hasSdcard;
    }

    @NotNull
    public final String component5() {
        return res;
    }

    public final int component6() {
        return resIndex;
    }

    @NotNull
    public final String component7() {
        return version;
    }

    public final boolean component8() {
        return multiCam;
    }

    public final int component9() {
        return freeNumber;
    }

    public final boolean component10() {
        return enableAudio;
    }

    @NotNull
    public final unnamed.WorkState copy(@NotNull
    CaseWorkMode mode, boolean recording, int recTime, boolean hasSdcard, @NotNull
    String res, int resIndex, @NotNull
    String version, boolean multiCam, int freeNumber, boolean enableAudio) {
        // Builds a new object. The receiver is not changed.
        return new WorkState(mode, recording, recTime, hasSdcard, res, resIndex, version, multiCam, freeNumber,
                enableAudio);
    }

    /**
     * Each set bit of the mask keeps the current value of the matching property.
     */
    public static WorkState copyWithDefaults(WorkState state, CaseWorkMode mode, boolean recording, int recTime,
            boolean hasSdcard, String res, int resIndex, String version, boolean multiCam, int freeNumber,
            boolean enableAudio, int defaultsMask, Object marker) {
        // Clear bits take the argument. A mask of 0x3FD, all bits but 0x2, keeps every property
        // and sets only recording.
        return state.copy((defaultsMask & 1) != 0 ? state.mode : mode,
                (defaultsMask & 2) != 0 ? state.recording : recording,
                (defaultsMask & 4) != 0 ? state.recTime : recTime,
                (defaultsMask & 8) != 0 ? state.hasSdcard : hasSdcard,
                (defaultsMask & 0x10) != 0 ? state.res : res,
                (defaultsMask & 0x20) != 0 ? state.resIndex : resIndex,
                (defaultsMask & 0x40) != 0 ? state.version : version,
                (defaultsMask & 0x80) != 0 ? state.multiCam : multiCam,
                (defaultsMask & 0x100) != 0 ? state.freeNumber : freeNumber,
                (defaultsMask & 0x200) != 0 ? state.enableAudio : enableAudio);
    }

    /**
     * Compares all ten properties. mode is compared by reference, and res and version with a
     * null-aware equality.
     */
    @java.lang.Override
    public boolean equals(@Nullable
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkState)) {
            return false;
        }
        WorkState state = (WorkState) other;
        if (mode != state.mode) {
            return false;
        }
        if (recording != state.recording) {
            return false;
        }
        if (recTime != state.recTime) {
            return false;
        }
        if (hasSdcard != state.hasSdcard) {
            return false;
        }
        if (!Intrinsics.areEqual(res, state.res)) {
            return false;
        }
        if (resIndex != state.resIndex) {
            return false;
        }
        if (!Intrinsics.areEqual(version, state.version)) {
            return false;
        }
        if (multiCam != state.multiCam) {
            return false;
        }
        if (freeNumber != state.freeNumber) {
            return false;
        }
        return enableAudio == state.enableAudio;
    }

    @java.lang.Override
    public int hashCode() {
        // Folds the ten properties in order with the multiplier 31. It requires mode, res and
        // version to be non-null.
        return ((((((((mode.hashCode() * 31 + Boolean.hashCode(recording)) * 31 + recTime) * 31
                + Boolean.hashCode(hasSdcard)) * 31 + res.hashCode()) * 31 + resIndex) * 31 + version.hashCode()) * 31
                + Boolean.hashCode(multiCam)) * 31 + freeNumber) * 31 + Boolean.hashCode(enableAudio);
    }

    @java.lang.Override
    @NotNull
    public String toString() {
        // multiCam is labelled "isMultiCam" in the output.
        return "WorkState(mode=" + mode + ", recording=" + recording + ", recTime=" + recTime + ", hasSdcard="
                + hasSdcard + ", res=" + res + ", resIndex=" + resIndex + ", version=" + version + ", isMultiCam="
                + multiCam + ", freeNumber=" + freeNumber + ", enableAudio=" + enableAudio + ")";
    }
}
