/*
 * Holds a case work mode and a device name, with defaults supplied through a mask constructor.
 * Only toString is overridden, so instances compare by identity.
 */
package unnamed;

import com.drameria.acase.CaseWorkMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public final class WorkMode {

    @NotNull
    public final CaseWorkMode caseWorkMode;
    @NotNull
    public final String deviceName;

    public WorkMode() {
        // Mask 3 sets both bits, so these nulls are replaced by CASE_MODE_NONE and "".
        this((CaseWorkMode) null, (String) null, 3, (DefaultConstructorMarker) null);
    }

    public WorkMode(@NotNull CaseWorkMode caseWorkMode2, @NotNull String deviceName2) {
        caseWorkMode = caseWorkMode2;
        deviceName = deviceName2;
    }

    public WorkMode(CaseWorkMode caseWorkMode2, String deviceName2, int mask, DefaultConstructorMarker marker) {
        // Bit 1 defaults the mode and bit 2 the name; arguments at set bits are ignored.
        this((mask & 1) != 0 ? CaseWorkMode.CASE_MODE_NONE : caseWorkMode2, (mask & 2) != 0 ? "" : deviceName2);
    }

    @NotNull
    public final CaseWorkMode getCaseWorkMode() {
        return caseWorkMode;
    }

    @NotNull
    public final String getDeviceName() {
        return deviceName;
    }

    @Override
    @NotNull
    public String toString() {
        return "WorkMode(case=" + caseWorkMode + ",device=" + deviceName + ")";
    }
}
