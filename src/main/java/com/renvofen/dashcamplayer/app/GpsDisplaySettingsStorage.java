/*
 * Converts between the playback GPS settings kept in PlayerSettings, plus the speed unit from
 * SpeedUnitSettings, and one GpsDisplaySettingsConfig value. load reads each flag and turns the
 * stored map-area name back into a GpsMapDisplayArea constant. save writes every field back and
 * stores the area as its constant name, so load can match it again.
 */
package com.renvofen.dashcamplayer.app;

import m.mifan.mp4.clip.ui.GpsMapDisplayArea;

import unnamed.GpsDisplaySettingsConfig;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

/**
 * GPS地图显示设置
 */
@SourceDebugExtension("SMAP\nGpsDisplaySettingsStorage.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GpsDisplaySettingsStorage.kt\ncom/rxt/dashcamplayer/app/GpsDisplaySettingsStorage\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,36:1\n1310#2,2:37\n*S KotlinDebug\n*F\n+ 1 GpsDisplaySettingsStorage.kt\ncom/rxt/dashcamplayer/app/GpsDisplaySettingsStorage\n*L\n10#1:37,2\n*E\n")
public final class GpsDisplaySettingsStorage {
   @NotNull
   public static final GpsDisplaySettingsStorage INSTANCE = new GpsDisplaySettingsStorage();

   @NotNull
   public final GpsDisplaySettingsConfig load() {
      PlayerSettings settings = PlayerSettings.Companion.getInstance();
      GpsMapDisplayArea[] areas = GpsMapDisplayArea.values();
      GpsMapDisplayArea matched = null;
      int index = 0;

      // The search compares each constant's name with the stored string, case-sensitively. A
      // stored "AUTO" matches GpsMapDisplayArea.AUTO, while a name that no constant has leaves
      // matched null.
      for(int length = areas.length; index < length; ++index) {
         GpsMapDisplayArea area = areas[index];
         if (Intrinsics.areEqual(area.name(), settings.getPlaybackGpsMapDisplayArea())) {
            matched = area;
            break;
         }
      }

      GpsMapDisplayArea displayArea = matched;
      // An unknown or stale stored name falls back to AUTO instead of failing, so load always
      // returns a usable area.
      if (matched == null) {
         displayArea = GpsMapDisplayArea.AUTO;
      }

      return new GpsDisplaySettingsConfig(settings.isPlaybackGpsLocationInfoVisible(), settings.isPlaybackGpsSpeedometerVisible(), settings.isPlaybackGpsTrackometerVisible(), settings.isPlaybackGpsMapVisible(), displayArea, SpeedUnitSettings.INSTANCE.getSpeedUnit(), settings.isPlaybackGps3dMapEnabled());
   }

   public final void save(@NotNull GpsDisplaySettingsConfig config) {
      PlayerSettings settings = PlayerSettings.Companion.getInstance();
      settings.setPlaybackGpsLocationInfoVisible(config.isShowLocationInfo());
      settings.setPlaybackGpsSpeedometerVisible(config.isShowSpeedometer());
      settings.setPlaybackGpsTrackometerVisible(config.isShowTrackometer());
      settings.setPlaybackGpsMapVisible(config.isShowMap());
      settings.setPlaybackGps3dMapEnabled(config.isMap3dEnabled());
      // The area is stored by name(), so renaming a constant would make values saved earlier fall
      // back to AUTO on the next load.
      settings.setPlaybackGpsMapDisplayArea(config.getMapDisplayAreaValue().name());
      // The unit goes through SpeedUnitSettings, so the in-memory unit in SpeedUtils is updated
      // together with the stored value.
      SpeedUnitSettings.INSTANCE.saveSpeedUnit(config.getSpeedUnitValue());
   }
}
