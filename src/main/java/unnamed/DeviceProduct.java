/*
 * Tracks one process-wide hardware version string and answers which device product or model it
 * belongs to. setHardwareVersion logs the new value through LogFileManager and stores it in the
 * static hwVersion. Each is… check then tests at call time whether that string starts with one of
 * the constant codes, with case-sensitive matching because ignoreCase is passed as false.
 */
package unnamed;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
public final class DeviceProduct {
    @NotNull
    public static String hwVersion = "";
    @NotNull
    public static final String PRODUCT_H30 = "H30";
    @NotNull
    public static final String MODEL_4K_415_DL = "LT-4K-415-DL";
    @NotNull
    public static final String MODEL_830DL = "LT-830DL";
    @NotNull
    public static final String MODEL_T003_415_4K_AR_ASR = "T003-415-4K-AR-ASR";
    @NotNull
    public static final String MODEL_SLZ4K_415 = "LT-SLZ4k-415";
    @NotNull
    public static final DeviceProduct INSTANCE = new DeviceProduct();

    public final boolean isH30() {
        return StringsKt.startsWith(hwVersion, PRODUCT_H30, false);
    }

    public final boolean is4k415Dl() {
        return StringsKt.startsWith(hwVersion, MODEL_4K_415_DL, false);
    }

    public final boolean is830Dl() {
        return StringsKt.startsWith(hwVersion, MODEL_830DL, false);
    }

    public final boolean isSlz4k415() {
        return StringsKt.startsWith(hwVersion, MODEL_SLZ4K_415, false);
    }

    public final boolean isT003Ar() {
        return StringsKt.startsWith(hwVersion, MODEL_T003_415_4K_AR_ASR, false);
    }

    public final void setHardwareVersion(@NotNull String hwver) {
        // getClass() throws NullPointerException on a null argument before anything is logged or
        // stored.
        hwver.getClass();
        LogFileManager.log$default(LogFileManager.INSTANCE, "HCYzProduct setHwver " + hwver, false, 2, null);
        hwVersion = hwver;
    }
}
