/*
 * Result of a camera action. The action, success flag, work mode and code are fixed at
 * construction and alone decide equality, hashing and copying, while value, msg, tag, extraIndex
 * and socketMsg are mutable extras set afterwards. The mask-taking constructor and copy2 use each
 * mask bit to make one parameter take its default or the source's value.
 */
package unnamed;

import com.drameria.acase.CameraAction;
import com.drameria.acase.CaseWorkMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShutterResult {
    @NotNull
    public final CameraAction action;
    public final boolean success;
    @NotNull
    public final CaseWorkMode mode;
    /**
     * The extras are not part of equals, hashCode or copy, so two results that differ only in
     * extras compare equal, and a copy starts them at 0, "" and false.
     */
    public int value;
    @NotNull
    public String msg;
    @NotNull
    public String tag;
    public final int code;
    public int extraIndex;
    public boolean socketMsg;

    public ShutterResult(@NotNull CameraAction action, boolean success, @NotNull CaseWorkMode mode, int code) {

        super();
        this.action = action;
        this.success = success;
        this.mode = mode;
        this.code = code;
        // msg and tag start as empty strings, so they are never null after construction.
        this.msg = "";
        this.tag = "";
    }

    /** code left at its default, -1 (as Kotlin callers build it). */
    public ShutterResult(@NotNull CameraAction action, boolean success, @NotNull CaseWorkMode mode) {
        this(action, success, mode, -1);
    }

    // 掩码第 4 位置位时 code 取默认值 -1
    public ShutterResult(CameraAction action, boolean success, CaseWorkMode mode, int code, int mask, DefaultConstructorMarker marker) {
        // Example: mask 8 with code 5 builds a result with code -1, while mask 0 keeps 5; other
        // mask bits have no effect here.
        this(action, success, mode, (mask & 8) != 0 ? -1 : code);
    }

    @NotNull
    public final CameraAction getAction() {
        return this.action;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    @NotNull
    public final CaseWorkMode getMode() {
        return this.mode;
    }

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final ShutterResult copy(@NotNull CameraAction action, boolean success, @NotNull CaseWorkMode mode, int code) {
        return new ShutterResult(action, success, mode, code);
    }

    // 掩码中置位的参数取 source 的原值
    public static ShutterResult copy2(ShutterResult source, CameraAction action, boolean success, CaseWorkMode mode, int code, int mask, Object marker) {
        // Bits 1, 2, 4 and 8 keep source's action, success, mode and code. Example: mask 14 takes
        // only the new action and keeps the other three fields from source.
        if ((mask & 1) != 0) {
            action = source.action;
        }

        if ((mask & 2) != 0) {
            success = source.success;
        }

        if ((mask & 4) != 0) {
            mode = source.mode;
        }

        if ((mask & 8) != 0) {
            code = source.code;
        }

        return source.copy(action, success, mode, code);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShutterResult)) {
            return false;
        }
        ShutterResult other = (ShutterResult) o;
        // action and mode are compared by identity (!=), not by equals.
        if (this.action != other.action) {
            return false;
        }
        if (this.success != other.success) {
            return false;
        }
        if (this.mode != other.mode) {
            return false;
        }
        return this.code == other.code;
    }

    @NotNull
    public final CameraAction component1() {
        return this.action;
    }

    public final int component4() {
        return this.code;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields equals checks, with multiplier 31 in declaration order, so
        // equal results always hash the same.
        return ((this.action.hashCode() * 31 + Boolean.hashCode(this.success)) * 31 + this.mode.hashCode()) * 31 + this.code;
    }

    public final int getExtraIndex() {
        return this.extraIndex;
    }

    @NotNull
    public final CaseWorkMode component3() {
        return this.mode;
    }

    @NotNull
    public final String getMsg() {
        return this.msg;
    }

    public final boolean component2() {
        return this.success;
    }

    @NotNull
    public final String getTag() {
        return this.tag;
    }

    public final int getValue() {
        return this.value;
    }

    public final boolean isSocketMsg() {
        return this.socketMsg;
    }

    public final void setExtraIndex(int extraIndex) {
        this.extraIndex = extraIndex;
    }

    public final void setMsg(@NotNull String msg) {
        this.msg = msg;
    }

    public final void setSocketMsg(boolean socketMsg) {
        this.socketMsg = socketMsg;
    }

    public final void setTag(@NotNull String tag) {
        this.tag = tag;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    @NotNull
    public String toString() {
        // Shows value, msg, tag and socketMsg but not code or extraIndex, so two unequal results
        // can print the same string.
        return "ShutterResult(action=" + this.action + ", success=" + this.success + ", mode=" + this.mode + ", value=" + this.value + ", msg='" + this.msg + "', isSocketMsg=" + this.socketMsg + " , tag=" + this.tag + ")";
    }
}
