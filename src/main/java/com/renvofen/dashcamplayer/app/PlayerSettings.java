/*
 * Gives typed access to settings held in KeyValueStore, with one key per setting. Getters pass a
 * default for an absent key and cast the stored object to the expected type, and setters write
 * straight through, so the instance itself holds no state. One instance is created lazily and
 * reached through Companion.getInstance or create. List-valued settings are read whole, changed in
 * memory and written back whole: denied permissions, device versions, ignored versions and
 * unsupported Exo devices.
 */
package com.renvofen.dashcamplayer.app;

import android.app.Activity;

import com.app.yzcase.YzCase;
import com.drameria.mstarcase.MStarCase;
import com.renvofen.hisicase.LyCase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import unnamed.BaseCameraCase;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.KeyValueStore;
import kotlin.Lazy;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.PermissionHelper;
import kotlin.text.StringsKt;

/**
 * 存储设置
 */
public final class PlayerSettings {
   @NotNull
   public static final PlayerSettings.Companion Companion = new PlayerSettings.Companion((DefaultConstructorMarker)null);
   /**
    * SYNCHRONIZED mode makes the first access from any thread run createInstance once, while other
    * threads wait for that same instance.
    */
   @NotNull
   public static final Lazy<PlayerSettings> lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, PlayerSettings::createInstance);

   public static PlayerSettings createInstance() {
      return new PlayerSettings();
   }

   /** The settings, as Kotlin callers reach them (PlayerSettings.create()). */
   public static PlayerSettings create() {
      return Companion.getInstance();
   }

   public static final Lazy getLazyInstance() {
      return lazyInstance;
   }

   /**
    * This adds entries to the stored list. A permission that no longer shows a rationale is
    * added if it is absent and kept if it is present, so repeated calls for the same permission
    * keep it listed. Permissions that still show a rationale are left alone.
    */
   public final void updateDeniedPermissions(@NotNull Activity activity, @NotNull List<String> permissions) {
      // The default is an empty list when nothing is stored. The list is changed in memory and
      // written back whole at the end.
      Object value = KeyValueStore.get("DeniedPermission", new ArrayList());
      List denied = (List)value;

      // Permissions that no longer show a rationale are added to the stored list
      for(String permission : permissions) {
         // Only permissions for which the helper reports no rationale are recorded. Each is added
         // at most once because of the contains check.
         if (!PermissionHelper.shouldShowRequestPermissionRationale(activity, permission)) {
            if (!denied.contains(permission)) {
               denied.add(permission);
            }
         }
      }

      KeyValueStore.put("DeniedPermission", denied);
   }

   public final boolean isShowControlLine() {
      // Each boolean getter casts the stored object, so a value stored under the same key with
      // another type would throw ClassCastException.
      Object value = KeyValueStore.get("showControlLine", true);
      return (Boolean)value;
   }

   public final boolean isNoMpreReminders() {
      Object value = KeyValueStore.get("NoMpreReminders", false);
      return (Boolean)value;
   }

   public final boolean isHasAgreePrivacyPolicy() {
      Object value = KeyValueStore.get("hasAgreePrivacyPolicy", false);
      return (Boolean)value;
   }

   public final boolean isAutoDownloadPhoto() {
      Object value = KeyValueStore.get("autoDownloadPhoto", false);
      return (Boolean)value;
   }

   public final int getAdapterType() {
      Object value = KeyValueStore.get("adapterType", 0);
      // Casting to Number and then calling intValue accepts any numeric type that was stored, such
      // as Integer or Long.
      return ((Number)value).intValue();
   }

   @NotNull
   public final List<String> getDeviceVersion() {
      Object value = KeyValueStore.get("deviceVersion", new ArrayList());
      return (List)value;
   }

   @NotNull
   public final List<String> getIgnoreVersion() {
      Object value = KeyValueStore.get("ignoreVersion", new ArrayList());
      return (List)value;
   }

   public final int getDeviceCheckedIndex() {
      Object value = KeyValueStore.get("deviceCheckedIndex", 0);
      return ((Number)value).intValue();
   }

   @NotNull
   public final String getModeVersion() {
      // setModeVersion writes "<family>,<version>", and this default is a bare comma with both
      // parts empty.
      Object value = KeyValueStore.get("modeVersion", ",");
      return (String)value;
   }

   public final void setSaveLog(boolean saveLog) {
      KeyValueStore.put("saveLog", saveLog);
   }

   public final boolean isExoDeviceSupported(@NotNull String model) {
      // This returns true unless the exact model string was recorded by addNotSupportExoDevice.
      return !((List)KeyValueStore.get("notSupportExoDeviceList", new ArrayList())).contains(model);
   }

   public final boolean isSaveLog() {
      Object value = KeyValueStore.get("saveLog", true);
      return (Boolean)value;
   }

   public final int getLanguageIndex() {
      Object value = KeyValueStore.get("languageIndex", 0);
      return ((Number)value).intValue();
   }

   @NotNull
   public final String getIgnoredQt014FirmwareUpdateVersion() {
      Object value = KeyValueStore.get("ignoredQt014FirmwareUpdateVersion", "");
      return (String)value;
   }

   public final void removeIgnoredVersion(@NotNull String version) {
      List versions;
      // If the stored value cannot be read as a list, the key is deleted and the method continues
      // with an empty list.
      try {
         versions = (List)KeyValueStore.get("ignoreVersion", new ArrayList());
      } catch (Exception e) {
         KeyValueStore.delete("ignoreVersion");
         versions = (List)(new ArrayList());
      }

      if (versions.contains(version)) {
         // Only an exact match is removed, unlike addIgnoredVersion's substring test. The list is
         // written back even when nothing changed.
         versions.remove(version);
      }

      KeyValueStore.put("ignoreVersion", versions);
   }

   public final int getTimeFormatIndex() {
      Object value = KeyValueStore.get("timeFormatIndex", 0);
      return ((Number)value).intValue();
   }

   /**
    * Every stored entry that contains the new version as a substring is dropped, then the new
    * version is appended. Adding "1.2" to ["1.2.3"] gives ["1.2"], but adding "1.2.3" to ["1.2"]
    * gives ["1.2", "1.2.3"]. Adding a version that is already stored replaces it, so no duplicate
    * remains.
    */
   public final void addIgnoredVersion(@NotNull String version) {
      List versions;
      try {
         versions = (List)KeyValueStore.get("ignoreVersion", new ArrayList());
      } catch (Exception e) {
         KeyValueStore.delete("ignoreVersion");
         versions = (List)(new ArrayList());
      }

      Iterator iterator = versions.iterator();

      while(iterator.hasNext()) {
         // The false argument means ignoreCase is off, so the match is case-sensitive.
         if (StringsKt.contains((CharSequence)iterator.next(), version, false)) {
            iterator.remove();
         }
      }

      versions.add(version);
      KeyValueStore.put("ignoreVersion", versions);
   }

   public final boolean isPlaybackGpsLocationInfoVisible() {
      Object value = KeyValueStore.get("playbackGpsLocationInfoVisible", true);
      return (Boolean)value;
   }

   @Nullable
   public final String getToken() {
      // The null default makes an absent token come back as null.
      return (String)KeyValueStore.get("token", (Object)null);
   }

   @NotNull
   public final String getPlaybackGpsMapDisplayArea() {
      // The area is stored as a GpsMapDisplayArea constant name. The default "AUTO" matches the
      // constant that GpsDisplaySettingsStorage falls back to.
      Object value = KeyValueStore.get("playbackGpsMapDisplayArea", "AUTO");
      return (String)value;
   }

   public final void setPlaybackGpsLocationInfoVisible(boolean visible) {
      KeyValueStore.put("playbackGpsLocationInfoVisible", visible);
   }

   public final boolean isPlaybackGpsMapVisible() {
      Object value = KeyValueStore.get("playbackGpsMapVisible", true);
      return (Boolean)value;
   }

   public final boolean isPlaybackGps3dMapEnabled() {
      Object value = KeyValueStore.get("playbackGps3dMapEnabled", false);
      return (Boolean)value;
   }

   public final void setPlaybackGpsSpeedometerVisible(boolean visible) {
      KeyValueStore.put("playbackGpsSpeedometerVisible", visible);
   }

   public final boolean isPlaybackGpsSpeedometerVisible() {
      Object value = KeyValueStore.get("playbackGpsSpeedometerVisible", true);
      return (Boolean)value;
   }

   public final boolean isStartPageVideo() {
      Object value = KeyValueStore.get("startPageVideo", true);
      return (Boolean)value;
   }

   public final void setPlaybackGpsTrackometerVisible(boolean visible) {
      KeyValueStore.put("playbackGpsTrackometerVisible", visible);
   }

   public final void setPlaybackSpeedUnit(int speedUnit) {
      KeyValueStore.put("playbackSpeedUnit", speedUnit);
   }

   public final int getPlaybackSpeedUnit() {
      // This returns the raw stored int, which SpeedUnitSettings converts with
      // SpeedUnit.fromStoreValue.
      Object value = KeyValueStore.get("playbackSpeedUnit", 1);
      return ((Number)value).intValue();
   }

   public final void setTimeFormatIndex(int index) {
      KeyValueStore.put("timeFormatIndex", index);
   }

   public final void setDeviceCheckedIndex(int index) {
      KeyValueStore.put("deviceCheckedIndex", index);
   }

   public final void addDeviceVersion(@NotNull String version) {
      List versions;
      try {
         versions = (List)KeyValueStore.get("deviceVersion", new ArrayList());
      } catch (Exception e) {
         KeyValueStore.delete("deviceVersion");
         versions = (List)(new ArrayList());
      }

      Iterator iterator = versions.iterator();

      // Drop stored versions that start with the part of the new version before the first "."
      while(iterator.hasNext()) {
         String saved = (String)iterator.next();
         // split always yields at least one element, so first() cannot fail. A version with no "."
         // uses the whole string as its prefix. Adding "A1.5" to ["A1.0", "B2.0"] gives ["B2.0",
         // "A1.5"].
         if (StringsKt.startsWith(saved, (String)CollectionsKt.first(StringsKt.split(version, new String[]{"."}, false, 0)), false)) {
            iterator.remove();
         }
      }

      versions.add(version);
      KeyValueStore.put("deviceVersion", versions);
   }

   public final void setModeVersion(@NotNull String version, @NotNull BaseCameraCase deviceCase) {
      // The case types are checked in order LyCase, MStarCase, YzCase, with "None" for any other
      // type. Version "1.2" on a LyCase stores "LY,1.2".
      KeyValueStore.put("modeVersion", deviceCase instanceof LyCase ? "LY," + version : (deviceCase instanceof MStarCase ? "MStar," + version : (deviceCase instanceof YzCase ? "YZ," + version : "None," + version)));
   }

   public final void addNotSupportExoDevice(@NotNull String model) {
      // Exact-match checking keeps each model in the list at most once.
      List devices = (List)KeyValueStore.get("notSupportExoDeviceList", new ArrayList());
      if (!devices.contains(model)) {
         devices.add(model);
      }

      KeyValueStore.put("notSupportExoDeviceList", devices);
   }

   public final void setToken(@NotNull String token) {
      KeyValueStore.put("token", token);
   }

   public final void setAdapterType(int adapterType) {
      KeyValueStore.put("adapterType", adapterType);
   }

   public final void setHasAgreePrivacyPolicy(boolean agree) {
      KeyValueStore.put("hasAgreePrivacyPolicy", agree);
   }

   public final void setAutoDownloadPhoto(boolean autoDownload) {
      KeyValueStore.put("autoDownloadPhoto", autoDownload);
   }

   public final void setShowControlLine(boolean show) {
      KeyValueStore.put("showControlLine", show);
   }

   public final void setIgnoredQt014FirmwareUpdateVersion(@NotNull String version) {
      KeyValueStore.put("ignoredQt014FirmwareUpdateVersion", version);
   }

   public final void setLanguageIndex(int index) {
      KeyValueStore.put("languageIndex", index);
   }

   public final void setMapType(int mapType) {
      KeyValueStore.put("mapType", mapType);
   }

   public final void setNoMpreReminders(boolean noReminders) {
      KeyValueStore.put("NoMpreReminders", noReminders);
   }

   public final void setPlaybackGps3dMapEnabled(boolean enabled) {
      KeyValueStore.put("playbackGps3dMapEnabled", enabled);
   }

   public final void setPlaybackGpsMapDisplayArea(@NotNull String area) {
      KeyValueStore.put("playbackGpsMapDisplayArea", area);
   }

   public final void setPlaybackGpsMapVisible(boolean visible) {
      KeyValueStore.put("playbackGpsMapVisible", visible);
   }

   public final void setStartPageVideo(boolean startPageVideo) {
      KeyValueStore.put("startPageVideo", startPageVideo);
   }

   // Deletes the stored token and returns the store's result
   public final boolean clearToken() {
      return KeyValueStore.delete("token");
   }

   public final int getMapType() {
      // When nothing is stored, the default map type is 1.
      Object value = KeyValueStore.get("mapType", 1);
      return ((Number)value).intValue();
   }

   /**
    * This returns true as soon as any given permission is in the stored list. With no arguments it
    * returns false.
    */
   public final boolean hasDeniedPermission(@NotNull String... permissions) {
      Object value = KeyValueStore.get("DeniedPermission", new ArrayList());
      List denied = (List)value;

      for(String permission : permissions) {
         if (denied.contains(permission)) {
            return true;
         }
      }

      return false;
   }

   public final boolean isPlaybackGpsTrackometerVisible() {
      Object value = KeyValueStore.get("playbackGpsTrackometerVisible", true);
      return (Boolean)value;
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      @NotNull
      public final PlayerSettings getInstance() {
         // The first call constructs the shared instance through lazyInstance, and later calls
         // return that same object.
         return (PlayerSettings)PlayerSettings.getLazyInstance().getValue();
      }

      public Companion() {
      }
   }
}
