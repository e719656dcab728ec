/*
 * Holds one process-wide hardware version string, stored in static hwVer via setHwVer, and runs
 * case-sensitive tag checks on it: F23 and F8K match anywhere, F8V only as a prefix. While hwVer
 * is empty, every check is false.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class GkProduct {
    @NotNull
    public static final String KEY_F23 = "f23_0C3";
    @NotNull
    public static final String KEY_F8K = "f8k";
    @NotNull
    public static final String KEY_F8V = "f8v_0C3";
    @NotNull
    public static final GkProduct INSTANCE = new GkProduct();

    @NotNull
    public static String hwVer = "";

    public final boolean hasF23Tag() {
        return StringsKt.contains(hwVer, KEY_F23, false);
    }

    public final boolean hasF8kTag() {
        return StringsKt.contains(hwVer, KEY_F8K, false);
    }

    public final boolean hasF8vTag() {
        return StringsKt.startsWith(hwVer, KEY_F8V, false);
    }

    public final void setHwVer(@NotNull String hwVersion) {
        // A null argument fails here, before anything is logged or stored.
        hwVersion.getClass();
        LogFileManager.writeLog(LogFileManager.INSTANCE, "GKProduct-setHwver: " + hwVersion, false, 2, null);
        hwVer = hwVersion;
    }
}
