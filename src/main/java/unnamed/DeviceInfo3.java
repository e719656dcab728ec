/*
 * Keeps one process-wide set of device and connection settings in static fields, so every
 * DeviceInfo3 object, including the shared instance, reads and writes the same values. The
 * instance getters and setters pass straight through to those statics. The one exception is the
 * enabled flag, which lives in the enabledState holder that enabledFlow was built from.
 * detectDeviceType sorts the device into one of the TYPE_ constants from the model and version
 * strings. reset puts a chosen subset of fields back to their starting values, and getHost picks
 * an entry from the shared hosts list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Objects of this class hold no state of their own, so creating more of them than instance changes
 * nothing about what the getters return.
 */
public class DeviceInfo3 {
    public static boolean gpsEnabled = true;
    public static boolean satelliteFix = false;

    public static boolean reportEnabled = false;
    public static boolean cacheEnabled = false;

    /**
     * Unlike the other fields this one is volatile, so a value set on one thread is visible to
     * reads on another without extra locking.
     */
    public static volatile boolean initialized;

    @NotNull
    public static final DeviceInfo3 instance = new DeviceInfo3();

    @NotNull
    public static final List<String> hosts = new ArrayList<>();

    public static boolean active = false;
    public static boolean pending = false;
    public static boolean debugEnabled = true;
    /**
     * Starts at 1, the value of STATUS_1, which isStateReady treats as ready; reset sets it back
     * to 1.
     */
    public static int state = 1;
    public static int retryCount = 0;
    public static boolean locked = false;

    public static int port = 1;
    public static boolean autoStart = true;

    @NotNull
    public static String protocol = "TCP";

    @NotNull
    public static String version = "";

    public static int timeout = 0;
    public static int interval = 1;

    @NotNull
    public static String manufacturer = "";

    @NotNull
    public static String model = "";

    @NotNull
    public static String hardwareId = "";

    public static boolean sessionActive = false;

    public static int configVersion = 1;

    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;//WH562
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_10 = 10;
    public static final int TYPE_31 = 31;


    @NotNull
    public static final String PROTOCOL_TCP = "TCP";
    @NotNull
    public static final String PROTOCOL_UDP = "UDP";

    @NotNull
    public static final MutableStateValue<Boolean> enabledState = StateValues.create(true);

    @NotNull
    public static final StateValue<Boolean> enabledFlow = FlowUtils.asReadOnly(enabledState);

    public final boolean getEnabled() {
        return enabledState.getValue();
    }

    public final void setEnabled(boolean value) {
        enabledState.setValue(value);
    }

    @NotNull
    public final StateValue<Boolean> getEnabledFlow() {
        return enabledFlow;
    }

    @NotNull
    public final String getModel() {
        return model;
    }

    public final void setModel(@NotNull String value) {
        model = value;
    }

    @NotNull
    public final String getManufacturer() {
        return manufacturer;
    }

    public final void setManufacturer(@NotNull String value) {
        manufacturer = value;
    }

    /** Set to 1 after the SD card was formatted from the settings screen. */
    public static int formatFlag = 0;

    public final void setFormatFlag(int value) {
        // The class has no matching getter, so the value is read through the public static field
        // itself.
        formatFlag = value;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRetryCount(int value) {
        retryCount = value;
    }

    @NotNull
    public final String getVersion() {
        return version;
    }

    public final void setVersion(@NotNull String value) {
        version = value;
    }

    /**
     * The order of the checks decides the result. A model containing "btz" wins over everything,
     * then "WH562". A model matching any of the listed model names gives TYPE_5. Otherwise the
     * version decides: the Intrinsics.areEqual check gives TYPE_1, any listed version prefix gives TYPE_6, and a
     * "58" prefix other than "580C" also gives TYPE_6. After that, a model containing "YH" gives
     * TYPE_4, a model with both "HUAXIN" and "eeasytech" gives TYPE_8, and anything else gives
     * TYPE_0. Each call also prints model and version to standard output.
     */
    public final int detectDeviceType() {
        // Besides model and version, the printed line shows whether the model contains DC-102
        // ignoring case, which is one of the names that lead to TYPE_5.
        String message = "ausigdasyuidg " + DeviceInfo3.model + "  " + DeviceInfo3.version + " " + StringsKt.contains(DeviceInfo3.model, "DC-102", true);
        System.out.println(message);
        // Model substrings are matched ignoring case, while version prefixes are case-sensitive.
        // Example: model "cam-yh2" with version "5812" matches no listed model or prefix, so the
        // 58 rule gives TYPE_6. With version "580C1" the same model falls through to the model
        // checks and gets TYPE_4, because "yh" matches YH. A model such as "R2x" gives TYPE_5
        // whatever the version.
        return StringsKt.contains(DeviceInfo3.model, "btz", true) ? TYPE_2 : (StringsKt.contains(DeviceInfo3.model, "WH562", true) ? TYPE_3 : ((!StringsKt.contains(DeviceInfo3.model, "DRM1", true) &&
                !StringsKt.contains(DeviceInfo3.model, "Mini_", true) &&
                !StringsKt.contains(DeviceInfo3.model, "AV-", true) &&
                !StringsKt.contains(DeviceInfo3.model, "S2P", true) &&
                !StringsKt.contains(DeviceInfo3.model, "R2", true) &&
                !StringsKt.contains(DeviceInfo3.model, "DC-101", true) &&
                !StringsKt.contains(DeviceInfo3.model, "DC-102", true))
                ? (Intrinsics.areEqual(DeviceInfo3.version, "YH670335.K02.19") ? TYPE_1 : (!StringsKt.startsWith(DeviceInfo3.version, "D68-", false) &&
                        !StringsKt.startsWith(DeviceInfo3.version, "D88S", false) &&
                        !StringsKt.startsWith(DeviceInfo3.version, "D99", false) &&
                        !StringsKt.startsWith(DeviceInfo3.version, "V7", false) &&
                        !StringsKt.startsWith(DeviceInfo3.version, "V8", false) &&
                        !StringsKt.startsWith(DeviceInfo3.version, "V90", false) &&
                        !StringsKt.startsWith(DeviceInfo3.version, "V60", false) &&
                        !StringsKt.startsWith(DeviceInfo3.version, "N300", false) &&
                        !StringsKt.startsWith(DeviceInfo3.version, "N700", false) &&
                        !StringsKt.startsWith(DeviceInfo3.version, "D2", false) &&
                        !StringsKt.startsWith(DeviceInfo3.version, "wyk_883x", false) &&
                        !StringsKt.startsWith(DeviceInfo3.version, "wyk_882x", false) &&
                        !StringsKt.startsWith(DeviceInfo3.version, "MS", false)) ? (StringsKt.startsWith(DeviceInfo3.version, "58", false) && !StringsKt.startsWith(DeviceInfo3.version, "580C", false)) ? TYPE_6 : (StringsKt.contains(DeviceInfo3.model, "YH", true) ? TYPE_4 : (StringsKt.contains(DeviceInfo3.model, "HUAXIN", true) && StringsKt.contains(DeviceInfo3.model, "eeasytech", true) ? TYPE_8 : TYPE_0))
                                : TYPE_6) : TYPE_5));
    }

    @NotNull
    public final List<String> getHosts() {
        return hosts;
    }

    //序号有效时返回该处的host，否则返回第一个host，列表为空时返回空串
    @NotNull
    public final String getHost(int i) {
        // Example with hosts [a, b]: index 1 gives b, while 2 or -1 falls back to a; with an empty
        // list every index gives the empty string.
        return (i <= hosts.size() - 1 && i >= 0) ? hosts.get(i) : (  hosts.isEmpty() ? "" : hosts.get(0));
    }

    public final int getPort() {
        return port;
    }

    public final void setPort(int value) {
        port = value;
    }

    @NotNull
    public final String getProtocol() {
        return protocol;
    }

    public final void setProtocol(@NotNull String value) {
        protocol = value;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int value) {
        state = value;
    }

    public final boolean isStateReady() {
        // A fresh or reset holder reports ready, because state starts at 1 and reset restores 1;
        // this holds until setState changes it.
        return state == STATUS_1;
    }

    public final boolean getInitialized() {
        return initialized;
    }

    public final void setInitialized(boolean value) {
        initialized = value;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final void setTimeout(int value) {
        timeout = value;
    }

    public final int getInterval() {
        return interval;
    }

    public final void setInterval(int value) {
        interval = value;
    }

    public final boolean getActive() {
        return active;
    }

    public final void setActive(boolean value) {
        active = value;
    }

    public final boolean getPending() {
        return pending;
    }

    public final void setPending(boolean value) {
        pending = value;
    }

    public final boolean getDebugEnabled() {
        return debugEnabled;
    }

    public final void setDebugEnabled(boolean value) {
        debugEnabled = value;
    }

    /** The SD card state RecurrentTask saw last (the file count it compares each round). */
    public static Integer appVersionPref;

    /** The camera's firmware version, as RecurrentTask reads it. */
    public static String getAppVersion2() {
        // Static, unlike most accessors here, and returns the same version field that getVersion
        // and detectDeviceType use.
        return version;
    }

    /**
     * The field is a boxed Integer, so this returns null until setAppVersionPref stores a value;
     * reset leaves it unchanged.
     */
    public static Integer getAppVersionPref() {
        return appVersionPref;
    }

    public static void setAppVersionPref(Integer value) {
        appVersionPref = value;
    }

    /**
     * Empties hosts and restores the starting values of most fields. It leaves manufacturer,
     * hardwareId, interval, debugEnabled, sessionActive, cacheEnabled, initialized, formatFlag and
     * appVersionPref as they are, so those must be cleared separately when needed.
     */
    public final void reset() {
        state = 1;
        hosts.clear();
        // Goes through setEnabled so the value lands in enabledState, the holder behind
        // enabledFlow, rather than in a plain field.
        setEnabled(true);
        protocol = PROTOCOL_TCP;
        version = "";
        timeout = 0;
        port = 1;
        retryCount = 0;
        locked = false;

        model = "";

        active = false;
        pending = false;
        autoStart = true;
        gpsEnabled = true;
        satelliteFix = false;
        configVersion = 1;
        reportEnabled = false;

    }

    public final boolean getSessionActive() {
        return sessionActive;
    }

    public final void setSessionActive(boolean value) {
        sessionActive = value;
    }

    public final boolean getLocked() {
        return locked;
    }

    public final void setLocked(boolean value) {
        locked = value;
    }

    @NotNull
    public final String getHardwareId() {
        return hardwareId;
    }

    public final void setHardwareId(@NotNull String value) {

        hardwareId = value;
    }

    public final boolean getAutoStart() {
        return autoStart;
    }

    public final void setAutoStart(boolean value) {
        autoStart = value;
    }

    public final boolean getGpsEnabled() {
        return gpsEnabled;
    }

    public final void setGpsEnabled(boolean value) {
        gpsEnabled = value;
    }

    public final boolean getSatelliteFix() {
        return satelliteFix;
    }

    public final void setSatelliteFix(boolean value) {
        satelliteFix = value;
    }

    public final boolean getReportEnabled() {
        return reportEnabled;
    }

    public final void setReportEnabled(boolean value) {
        reportEnabled = value;
    }

    public final boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public final void setCacheEnabled(boolean value) {
        cacheEnabled = value;
    }

    public final int getConfigVersion() {
        return configVersion;
    }

    public final void setConfigVersion(int value) {
        configVersion = value;
    }
}
