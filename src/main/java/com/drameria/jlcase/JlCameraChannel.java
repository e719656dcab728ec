/*
 * Names three camera channels and derives message topic strings from each one's suffix. For
 * example, PULL gives "OPEN_PULL_RT_STREAM", "CLOSE_PULL_RT_STREAM", "PULL_VIDEO_PARAM" and
 * "PULL_VIDEO_STATUS".
 */
package com.drameria.jlcase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;
import org.jetbrains.annotations.NotNull;

public enum JlCameraChannel {
   /**
    * The empty suffix gives FRONT the bare names, such as "OPEN_RT_STREAM" and "VIDEO_PARAM".
    */
   FRONT(""),
   PULL("PULL_"),
   THIRD("THIRD_");

   @NotNull
   private final String suffix;
   /**
    * Built once from values(), so getEntries returns the same list on every call.
    */
   private static final EnumEntries<JlCameraChannel> ENTRIES = EnumEntriesKt.enumEntries(values());

   private JlCameraChannel(String suffix) {
      this.suffix = suffix;
   }

   @NotNull
   public final String getSuffix() {
      return this.suffix;
   }

   @NotNull
   public final String getOpenTopic() {
      return "OPEN_" + this.suffix + "RT_STREAM";
   }

   @NotNull
   public final String getCloseTopic() {
      return "CLOSE_" + this.suffix + "RT_STREAM";
   }

   @NotNull
   public final String getParamTopic() {
      return this.suffix + "VIDEO_PARAM";
   }

   @NotNull
   public final String getStatusTopic() {
      return this.suffix + "VIDEO_STATUS";
   }

   @NotNull
   public static EnumEntries<JlCameraChannel> getEntries() {
      return ENTRIES;
   }
}
