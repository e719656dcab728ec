/*
 * Keeps the speed unit in two places: the stored value in PlayerSettings and the in-memory unit in
 * SpeedUtils. saveSpeedUnit writes both, and loadSpeedUnit copies the stored value into
 * SpeedUtils. getSpeedUnit reads only SpeedUtils, so it matches storage only after a load or a
 * save.
 */
package com.renvofen.dashcamplayer.app;

import cn.renvofen.gpsmap.core.SpeedUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.SpeedUtils;

/**
 * 速度单位设置
 */
public final class SpeedUnitSettings {
   @NotNull
   public static final SpeedUnitSettings INSTANCE = new SpeedUnitSettings();

   public final boolean setSpeedUnitByName(@Nullable String name) {
      SpeedUnit speedUnit = SpeedUnit.Companion.parse(name);
      // An unparseable name returns false and leaves both the stored and the in-memory unit
      // unchanged.
      if (speedUnit == null) {
         return false;
      } else {
         this.saveSpeedUnit(speedUnit);
         return true;
      }
   }

   @NotNull
   public final SpeedUnit getSpeedUnit() {
      return SpeedUtils.INSTANCE.getSpeedUnit();
   }

   public final void saveSpeedUnit(@NotNull SpeedUnit speedUnit) {
      PlayerSettings.Companion.getInstance().setPlaybackSpeedUnit(speedUnit.getStoreValue());
      SpeedUtils.INSTANCE.setSpeedUnit(speedUnit);
   }

   public final void loadSpeedUnit() {
      SpeedUnit speedUnit = SpeedUnit.Companion.fromStoreValue(PlayerSettings.Companion.getInstance().getPlaybackSpeedUnit());
      SpeedUtils.INSTANCE.setSpeedUnit(speedUnit);
   }
}
