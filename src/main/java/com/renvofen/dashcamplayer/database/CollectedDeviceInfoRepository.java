/*
 * Saves one record per dashcam describing the phone, this app and the connected dashcam, through
 * DeviceRoomDataBase's collectedDeviceInfoDao. saveConnectedDevice is the only public entry. It
 * reads the current case's upload device info and gathers phone fields from the private getters.
 * It then takes the resolved dashcam id as the key, or hashes one, logs which fields are blank,
 * and inserts a row with status 0 only if no row has that key yet. The singleton keeps no mutable
 * state, so every call reads Build, Settings, the package manager and CaseManager again.
 */
package com.renvofen.dashcamplayer.database;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.app.yzcase.YzCase;
import com.renvofen.common.net.wifi.WifiTools;
import com.renvofen.dashcamplayer.bean.CollectedDeviceInfoBean;

import java.security.MessageDigest;
import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import unnamed.CaseManager;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import unnamed.DeviceInfo2;
import kotlin.jvm.functions.Function1;
import unnamed.LogFileManager;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import unnamed.YzCaseState;

@SourceDebugExtension("SMAP\nCollectedDeviceInfoRepository.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CollectedDeviceInfoRepository.kt\ncom/rxt/dashcamplayer/database/CollectedDeviceInfoRepository\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,242:1\n1#2:243\n*E\n")
public final class CollectedDeviceInfoRepository {
    
    @org.jetbrains.annotations.NotNull
    private static final java.lang.String TAG = "CollectedDeviceInfo";
    /**
     * Single shared instance; the private constructor stops other code from creating more.
     */
    @org.jetbrains.annotations.NotNull
    public static final com.renvofen.dashcamplayer.database.CollectedDeviceInfoRepository INSTANCE = new CollectedDeviceInfoRepository();
    
    private CollectedDeviceInfoRepository() {
        super();
    }
    
    // Joins the length-prefixed fields with '|', hashes them with SHA-256 and keeps the first 16 hex characters.
    private final java.lang.String createRecordKey(java.lang.String androidId, java.lang.String phoneBrandModel, java.lang.String schemeShortName, java.lang.String customerMachine, java.lang.String dashcamModel, java.lang.String firmwareVersion, java.lang.String appName) {
        try {
            // Each field is written as "length:value" before joining, so a '|' inside a value
            // cannot shift field boundaries: ("a|b","c") gives "3:a|b|1:c" but ("a","b|c") gives
            // "1:a|3:b|c". Prefix, postfix, limit and truncated are joinToString's defaults.
            String source = CollectionsKt.joinToString(
                    (Iterable<String>) CollectionsKt.listOf(new String[]{androidId, phoneBrandModel,
                            schemeShortName, customerMachine, dashcamModel, firmwareVersion, appName}),
                    "|", "", "", -1, "...",
                    (Function1<String, CharSequence>) value -> value.length() + ":" + value);
            // The 32-byte SHA-256 digest becomes 64 lowercase hex characters, and take(16) keeps
            // the first 16 of them (64 bits) as the key; masking with 0xff makes a negative byte
            // such as -1 print as "ff" rather than a sign-extended value.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(source.getBytes(Charsets.UTF_8));
            return StringsKt.take(ArraysKt.joinToString(hash, "", "", "", -1, "...",
                    (Function1<Byte, CharSequence>) value -> String.format("%02x", value & 0xff)), 16);
        } catch (Throwable thrown) {
            // getInstance declares the checked NoSuchAlgorithmException; sneakyThrow rethrows it
            // or any other throwable unchanged, so this method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * A null from Settings.Secure becomes the empty string, and logResolvedDeviceInfo then reports
     * androidId as missing.
     */
    @android.annotation.SuppressLint(value = {"HardwareIds"})
    private final java.lang.String getAndroidId(android.content.Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        return androidId == null ? "" : androidId;
    }
    
    private final java.lang.String getPhoneBrandModel() {
        String brand = Build.BRAND;
        String model = "";
        if (brand == null) {
            brand = "";
        }
        String buildModel = Build.MODEL;
        if (buildModel != null) {
            model = buildModel;
        }
        // Case-insensitive check so the brand is not written twice: brand "abc" with model "ABC
        // 10" returns "ABC 10", brand "abc" with model "X1" gives "abc X1", and an empty brand
        // always returns the model because every string starts with "".
        if (StringsKt.startsWith(model, brand, true)) {
            return model;
        }
        // trim drops the joining space when the model is empty, so brand "abc" with no model gives
        // "abc".
        return StringsKt.trim(brand + " " + model).toString();
    }
    
    private final java.lang.String getAppName(android.content.Context context) {
        return "DashcamPlayer";
    }
    
    private final java.lang.String getAppVersion(android.content.Context context) {
        // API 33 and newer use the PackageInfoFlags overload and older releases use the int-flags
        // one; any throwable, such as a missing package, yields "" rather than failing the save.
        try {
            String versionName = (Build.VERSION.SDK_INT >= 33
                    ? context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L))
                    : context.getPackageManager().getPackageInfo(context.getPackageName(), 0)).versionName;
            return versionName == null ? "" : versionName;
        } catch (Throwable thrown) {
            return "";
        }
    }
    
    private final java.lang.String getSystemVersion() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
    
    private final java.lang.String resolveSchemeShortName() {
        // Any Exception while reading the current case or its scheme falls back to the literal
        // "None" instead of aborting the save.
        try {
            return CaseManager.INSTANCE.getCurrentCase().getScheme().name();
        } catch (Exception exception) {
            return "None";
        }
    }
    
    // Builds the dashcam id from the Wi-Fi MAC address (without colons) and the device uuid where available.
    private final java.lang.String resolveDashcamUuid(unnamed.DeviceInfo2 uploadDevice) {
        // With a YzCase and YzCaseState enabled only the device uuid counts: a non-empty uuid is
        // returned as it is, and an empty one gives null so the caller hashes a key instead.
        if (CaseManager.INSTANCE.getCurrentCase() instanceof YzCase && YzCaseState.INSTANCE.isEnabled()) {
            String uuid = uploadDevice.getUuid();
            if (uuid.length() <= 0) {
                uuid = null;
            }
            if (uuid != null) {
                return uuid;
            }
            return null;
        }
        // Otherwise the MAC comes first: "AA:BB:CC:DD:EE:FF" with uuid "u1" gives
        // "AABBCCDDEEFF-u1", and with an empty uuid it gives "AABBCCDDEEFF-" with the dash kept.
        String macAddress = WifiTools.Companion.getInstance().getMacAddress();
        if (macAddress != null) {
            String compactMac = StringsKt.replace(macAddress, ":", "", false);
            if (uploadDevice.getUuid().length() > 0) {
                return compactMac + "-" + uploadDevice.getUuid();
            }
            return compactMac + "-";
        }
        // With no MAC the non-empty uuid alone is the id, and null results when both are missing.
        if (uploadDevice.getUuid().length() > 0) {
            return uploadDevice.getUuid();
        }
        return null;
    }
    
    /**
     * Only logs: a field counts as missing when isBlank holds, meaning empty or whitespace only,
     * and the warning appears only when at least one is.
     */
    private final void logResolvedDeviceInfo(java.lang.String recordKey, java.lang.String androidId, java.lang.String phoneBrandModel, java.lang.String systemVersion, java.lang.String appName, java.lang.String appVersion, java.lang.String schemeShortName, java.lang.String customerMachine, java.lang.String dashcamModel, java.lang.String firmwareVersion, java.lang.String dashcamUuid) {
        ArrayList<String> missingFields = new ArrayList<>();
        if (StringsKt.isBlank(androidId)) {
            missingFields.add("androidId");
        }
        if (StringsKt.isBlank(phoneBrandModel)) {
            missingFields.add("phoneBrandModel");
        }
        if (StringsKt.isBlank(systemVersion)) {
            missingFields.add("systemVersion");
        }
        if (StringsKt.isBlank(appName)) {
            missingFields.add("appName");
        }
        if (StringsKt.isBlank(appVersion)) {
            missingFields.add("appVersion");
        }
        if (StringsKt.isBlank(schemeShortName)) {
            missingFields.add("schemeShortName");
        }
        if (StringsKt.isBlank(customerMachine)) {
            missingFields.add("customerMachine");
        }
        if (StringsKt.isBlank(dashcamUuid)) {
            missingFields.add("dashcamUuid");
        }
        LogFileManager logger = LogFileManager.INSTANCE;
        // The mask 2 makes the boolean parameter take its declared default, so the false passed
        // here has no effect.
        LogFileManager.logInfo$default(logger,
                "CollectedDeviceInfo saveConnectedDevice resolved, recordKey=" + recordKey + ", phoneBrandModel=" + phoneBrandModel
                + ", systemVersionEmpty=" + StringsKt.isBlank(systemVersion) + ", appName=" + appName
                + ", appVersion=" + appVersion + ", schemeShortName=" + schemeShortName + ", customerMachine=" + customerMachine
                + ", dashcamModelEmpty=" + StringsKt.isBlank(dashcamModel) + ", firmwareVersionEmpty="
                + StringsKt.isBlank(firmwareVersion) + ", dashcamUuidEmpty=" + StringsKt.isBlank(dashcamUuid),
                false, 2, null);
        if (!missingFields.isEmpty()) {
            // Every argument is joinToString's default, so the names are separated by ", ".
            logger.logWarning("CollectedDeviceInfo saveConnectedDevice missing required fields, recordKey=" + recordKey
                    + ", fields=" + CollectionsKt.joinToString(missingFields, ", ", "", "", -1, "...", null));
        }
    }
    
    /**
     * Stops early with a warning when the current case has no upload device info, and nothing is
     * written.
     */
    public final void saveConnectedDevice(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        DeviceInfo2 uploadDevice = CaseManager.INSTANCE.getCurrentCase().getUploadDeviceInfo();
        if (uploadDevice == null) {
            LogFileManager.INSTANCE.logWarning("CollectedDeviceInfo saveConnectedDevice skip, upload device info is null");
            return;
        }
        Context applicationContext = context.getApplicationContext();
        String androidId = getAndroidId(applicationContext);
        String phoneBrandModel = getPhoneBrandModel();
        String systemVersion = getSystemVersion();
        String appName = getAppName(applicationContext);
        String appVersion = getAppVersion(applicationContext);
        String schemeShortName = resolveSchemeShortName();
        String customerMachine = uploadDevice.getCustomerMachine();
        String dashcamModel = uploadDevice.getDashcamModel();
        String firmwareVersion = uploadDevice.getFirmwareVersion();
        // The resolved id does two jobs: it is the record key and, with null turned into "", the
        // stored dashcamUuid, so a row with a hashed key stores an empty dashcamUuid.
        String resolvedUuid = resolveDashcamUuid(uploadDevice);
        String recordKey = resolvedUuid;
        String dashcamUuid = resolvedUuid == null ? "" : resolvedUuid;
        // One timestamp fills both time fields of a new record, so they are equal at insert.
        long currentTimeMillis = System.currentTimeMillis();
        // Without a dashcam id the record key is derived from the device and dashcam details.
        if (recordKey == null) {
            // "unknown" goes in the appName slot, so the hash does not depend on the real app
            // name; changing any argument here changes the keys of new rows and breaks the
            // duplicate check against rows already stored.
            recordKey = createRecordKey(androidId, phoneBrandModel, schemeShortName, customerMachine, dashcamModel,
                    firmwareVersion, "unknown");
        }
        logResolvedDeviceInfo(recordKey, androidId, phoneBrandModel, systemVersion, appName, appVersion, schemeShortName,
                customerMachine, dashcamModel, firmwareVersion, dashcamUuid);
        DeviceRoomDataBase.Companion companion = DeviceRoomDataBase.Companion;
        // Insert-once: an existing row with this key is left untouched whatever its upload status,
        // and the method returns.
        CollectedDeviceInfoBean existing = companion.getDatabase().collectedDeviceInfoDao().queryByKey(recordKey);
        if (existing != null) {
            LogFileManager.logInfo$default(LogFileManager.INSTANCE,
                    "CollectedDeviceInfo saveConnectedDevice skip, record already exists, recordKey=" + recordKey
                    + ", uploadStatus=" + existing.getUploadStatus(), false, 2, null);
            return;
        }
        // The new bean starts with 0, 0L and "" in the three fields after dashcamUuid, followed by
        // the creation time twice.
        companion.getDatabase().collectedDeviceInfoDao()
                .upsert(new CollectedDeviceInfoBean(recordKey, androidId, phoneBrandModel, systemVersion, appName,
                appVersion, schemeShortName, customerMachine, dashcamModel, firmwareVersion, dashcamUuid, 0, 0L, "",
                currentTimeMillis, currentTimeMillis));
        LogFileManager.logInfo$default(LogFileManager.INSTANCE,
                "CollectedDeviceInfo saveConnectedDevice success, recordKey=" + recordKey + ", uploadStatus=0", false, 2,
                null);
    }
    
    // Rethrows any throwable, including checked ones, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic T is erased at run time, so the cast checks nothing and the original throwable
        // propagates as it is; the RuntimeException return type lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
