/*
 * Holds one process-wide BuildConfigProvider whose isTecent flag getIsTecent reports; initialize
 * must run before the first getIsTecent call, which fails while no provider is set.
 */
package com.solnevo.camera.gpsparser;

import unnamed.KotlinIntrinsics;
import org.jetbrains.annotations.NotNull;

public final class GpsmapLibrary {
   private static BuildConfigProvider flavorConfig;
   @NotNull
   public static final GpsmapLibrary INSTANCE = new GpsmapLibrary();

   public final boolean getIsTecent() {
      BuildConfigProvider config = flavorConfig;
      if(config == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccess("flavorConfig");
         config = null;
      }

      return config.isTecent();
   }

   public final void initialize(@NotNull BuildConfigProvider config) {
      flavorConfig = config;
   }

   private GpsmapLibrary() {
   }
}
