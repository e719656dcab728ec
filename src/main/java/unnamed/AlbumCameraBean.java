/*
 * Stores 34 values for one camera: strings and paths named for a camera and for categories such as
 * event, park, photo and video, plus seven int modes and one String mode. Values come in through
 * the full constructor, the no-argument constructor (which routes through the mask constructor so
 * that every field takes its default), the setters, or direct writes to the public fields. They go
 * out through the getters, the positional componentN accessors or toString. copy builds a new bean
 * from a full argument list, and copy$default keeps any chosen subset of a source bean's values by
 * setting mask bits. equals and hashCode read all 34 fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
/**
 * Every field is public and non-final, so it can be changed directly or through its setter.
 * Because equals and hashCode read every field, changing a bean while it is a HashMap key or
 * HashSet element leaves it filed under its old hash.
 */
public final class AlbumCameraBean {
   @NotNull
   public String camStr;
   @NotNull
   public String camId;
   @NotNull
   public String eventStr;
   @NotNull
   public String eventPath;
   @NotNull
   public String parkStr;
   @NotNull
   public String parkPath;
   @NotNull
   public String photoStr;
   @NotNull
   public String photoPath;
   @NotNull
   public String videoStr;
   @NotNull
   public String videoPath;
   @NotNull
   public String autoPhotoStr;
   @NotNull
   public String autoPhotoPath;
   /**
    * Set to 6 when bit 4096 of the mask constructor is set, which the no-argument constructor
    * always does. The other int modes have their own fallbacks: contPhotoMode 7, loopVideoMode 2,
    * normalVideoMode 0, slowVideoMode 1, timePhotoMode 8 and timeVideoMode 3.
    */
   public int autoPhotoMode;
   @NotNull
   public String contPhotoStr;
   @NotNull
   public String contPhotoPath;
   public int contPhotoMode;
   /**
    * From here on, the groups are declared in mixed orders, either path, mode, string or string,
    * path, mode. The constructors, copy and componentN follow this declaration order exactly, so
    * positional arguments must match it rather than the Str, Path, Mode pattern of the earlier
    * groups.
    */
   @NotNull
   public String loopVideoPath;
   public int loopVideoMode;
   @NotNull
   public String loopVideoStr;
   @NotNull
   public String normalPhotoPath;
   /**
    * Unlike the other mode fields this one is a String, so its default is the empty string rather
    * than a number. equals compares it with Intrinsics.areEqual, and hashCode adds its String hash
    * instead of a raw int.
    */
   @NotNull
   public String normalPhotoMode;
   @NotNull
   public String normalPhotoStr;
   @NotNull
   public String normalVideoPath;
   /**
    * Its default is 0, the same value an unassigned int holds. A bean from the no-argument
    * constructor therefore cannot be told apart here from one where 0 was passed explicitly.
    */
   public int normalVideoMode;
   @NotNull
   public String normalVideoStr;
   @NotNull
   public String slowVideoPath;
   public int slowVideoMode;
   @NotNull
   public String slowVideoStr;
   @NotNull
   public String timePhotoStr;
   @NotNull
   public String timePhotoPath;
   public int timePhotoMode;
   @NotNull
   public String timeVideoPath;
   /**
    * This is the 33rd constructor parameter, the first one past the 32 bits of mask. Its default
    * of 3 is therefore selected by bit 1 of mask2.
    */
   public int timeVideoMode;
   @NotNull
   public String timeVideoStr;

   @NotNull
   public final String getCamStr() {
      return this.camStr;
   }

   /**
    * Assigns without a null check and without creating a new bean, so every holder of this
    * instance sees the change. copy derives a changed bean without touching this one.
    */
   public final void setCamStr(@NotNull String camStr) {
      this.camStr = camStr;
   }

   @NotNull
   public final String getCamId() {
      return this.camId;
   }

   public final void setCamId(@NotNull String camId) {
      this.camId = camId;
   }

   @NotNull
   public final String getEventStr() {
      return this.eventStr;
   }

   public final void setEventStr(@NotNull String eventStr) {
      this.eventStr = eventStr;
   }

   @NotNull
   public final String getEventPath() {
      return this.eventPath;
   }

   public final void setEventPath(@NotNull String eventPath) {
      this.eventPath = eventPath;
   }

   @NotNull
   public final String getParkStr() {
      return this.parkStr;
   }

   public final void setParkStr(@NotNull String parkStr) {
      this.parkStr = parkStr;
   }

   @NotNull
   public final String getParkPath() {
      return this.parkPath;
   }

   public final void setParkPath(@NotNull String parkPath) {
      this.parkPath = parkPath;
   }

   @NotNull
   public final String getPhotoStr() {
      return this.photoStr;
   }

   public final void setPhotoStr(@NotNull String photoStr) {
      this.photoStr = photoStr;
   }

   @NotNull
   public final String getPhotoPath() {
      return this.photoPath;
   }

   public final void setPhotoPath(@NotNull String photoPath) {
      this.photoPath = photoPath;
   }

   @NotNull
   public final String getVideoStr() {
      return this.videoStr;
   }

   public final void setVideoStr(@NotNull String videoStr) {
      this.videoStr = videoStr;
   }

   @NotNull
   public final String getVideoPath() {
      return this.videoPath;
   }

   public final void setVideoPath(@NotNull String videoPath) {
      this.videoPath = videoPath;
   }

   @NotNull
   public final String getAutoPhotoStr() {
      return this.autoPhotoStr;
   }

   public final void setAutoPhotoStr(@NotNull String autoPhotoStr) {
      this.autoPhotoStr = autoPhotoStr;
   }

   @NotNull
   public final String getAutoPhotoPath() {
      return this.autoPhotoPath;
   }

   public final void setAutoPhotoPath(@NotNull String autoPhotoPath) {
      this.autoPhotoPath = autoPhotoPath;
   }

   /**
    * Returns the raw int; after the no-argument constructor it is 6, not 0.
    */
   public final int getAutoPhotoMode() {
      return this.autoPhotoMode;
   }

   /**
    * Accepts any int; no range check is made against the defaults listed on the field.
    */
   public final void setAutoPhotoMode(int autoPhotoMode) {
      this.autoPhotoMode = autoPhotoMode;
   }

   @NotNull
   public final String getContPhotoStr() {
      return this.contPhotoStr;
   }

   public final void setContPhotoStr(@NotNull String contPhotoStr) {
      this.contPhotoStr = contPhotoStr;
   }

   @NotNull
   public final String getContPhotoPath() {
      return this.contPhotoPath;
   }

   public final void setContPhotoPath(@NotNull String contPhotoPath) {
      this.contPhotoPath = contPhotoPath;
   }

   public final int getContPhotoMode() {
      return this.contPhotoMode;
   }

   public final void setContPhotoMode(int contPhotoMode) {
      this.contPhotoMode = contPhotoMode;
   }

   @NotNull
   public final String getLoopVideoPath() {
      return this.loopVideoPath;
   }

   public final void setLoopVideoPath(@NotNull String loopVideoPath) {
      this.loopVideoPath = loopVideoPath;
   }

   public final int getLoopVideoMode() {
      return this.loopVideoMode;
   }

   public final void setLoopVideoMode(int loopVideoMode) {
      this.loopVideoMode = loopVideoMode;
   }

   @NotNull
   public final String getLoopVideoStr() {
      return this.loopVideoStr;
   }

   public final void setLoopVideoStr(@NotNull String loopVideoStr) {
      this.loopVideoStr = loopVideoStr;
   }

   @NotNull
   public final String getNormalPhotoPath() {
      return this.normalPhotoPath;
   }

   public final void setNormalPhotoPath(@NotNull String normalPhotoPath) {
      this.normalPhotoPath = normalPhotoPath;
   }

   @NotNull
   public final String getNormalPhotoMode() {
      return this.normalPhotoMode;
   }

   /**
    * Takes a String to match its field, whereas the other mode setters take an int.
    */
   public final void setNormalPhotoMode(@NotNull String normalPhotoMode) {
      this.normalPhotoMode = normalPhotoMode;
   }

   @NotNull
   public final String getNormalPhotoStr() {
      return this.normalPhotoStr;
   }

   public final void setNormalPhotoStr(@NotNull String normalPhotoStr) {
      this.normalPhotoStr = normalPhotoStr;
   }

   @NotNull
   public final String getNormalVideoPath() {
      return this.normalVideoPath;
   }

   public final void setNormalVideoPath(@NotNull String normalVideoPath) {
      this.normalVideoPath = normalVideoPath;
   }

   public final int getNormalVideoMode() {
      return this.normalVideoMode;
   }

   public final void setNormalVideoMode(int normalVideoMode) {
      this.normalVideoMode = normalVideoMode;
   }

   @NotNull
   public final String getNormalVideoStr() {
      return this.normalVideoStr;
   }

   public final void setNormalVideoStr(@NotNull String normalVideoStr) {
      this.normalVideoStr = normalVideoStr;
   }

   @NotNull
   public final String getSlowVideoPath() {
      return this.slowVideoPath;
   }

   public final void setSlowVideoPath(@NotNull String slowVideoPath) {
      this.slowVideoPath = slowVideoPath;
   }

   /**
    * After the no-argument constructor this returns 1, the default chosen by mask bit 67108864.
    */
   public final int getSlowVideoMode() {
      return this.slowVideoMode;
   }

   public final void setSlowVideoMode(int slowVideoMode) {
      this.slowVideoMode = slowVideoMode;
   }

   @NotNull
   public final String getSlowVideoStr() {
      return this.slowVideoStr;
   }

   public final void setSlowVideoStr(@NotNull String slowVideoStr) {
      this.slowVideoStr = slowVideoStr;
   }

   @NotNull
   public final String getTimePhotoStr() {
      return this.timePhotoStr;
   }

   public final void setTimePhotoStr(@NotNull String timePhotoStr) {
      this.timePhotoStr = timePhotoStr;
   }

   @NotNull
   public final String getTimePhotoPath() {
      return this.timePhotoPath;
   }

   public final void setTimePhotoPath(@NotNull String timePhotoPath) {
      this.timePhotoPath = timePhotoPath;
   }

   public final int getTimePhotoMode() {
      return this.timePhotoMode;
   }

   public final void setTimePhotoMode(int timePhotoMode) {
      this.timePhotoMode = timePhotoMode;
   }

   @NotNull
   public final String getTimeVideoPath() {
      return this.timeVideoPath;
   }

   public final void setTimeVideoPath(@NotNull String timeVideoPath) {
      this.timeVideoPath = timeVideoPath;
   }

   public final int getTimeVideoMode() {
      return this.timeVideoMode;
   }

   public final void setTimeVideoMode(int timeVideoMode) {
      this.timeVideoMode = timeVideoMode;
   }

   @NotNull
   public final String getTimeVideoStr() {
      return this.timeVideoStr;
   }

   public final void setTimeVideoStr(@NotNull String timeVideoStr) {
      this.timeVideoStr = timeVideoStr;
   }

   /**
    * Stores each argument in declaration order with no checks. The mask constructor, the
    * no-argument constructor (through the mask constructor) and copy all end up calling this one.
    */
   public AlbumCameraBean(@NotNull String camStr, @NotNull String camId, @NotNull String eventStr, @NotNull String eventPath, @NotNull String parkStr, @NotNull String parkPath, @NotNull String photoStr, @NotNull String photoPath, @NotNull String videoStr, @NotNull String videoPath, @NotNull String autoPhotoStr, @NotNull String autoPhotoPath, int autoPhotoMode, @NotNull String contPhotoStr, @NotNull String contPhotoPath, int contPhotoMode, @NotNull String loopVideoPath, int loopVideoMode, @NotNull String loopVideoStr, @NotNull String normalPhotoPath, @NotNull String normalPhotoMode, @NotNull String normalPhotoStr, @NotNull String normalVideoPath, int normalVideoMode, @NotNull String normalVideoStr, @NotNull String slowVideoPath, int slowVideoMode, @NotNull String slowVideoStr, @NotNull String timePhotoStr, @NotNull String timePhotoPath, int timePhotoMode, @NotNull String timeVideoPath, int timeVideoMode, @NotNull String timeVideoStr) {
      this.camStr = camStr;
      this.camId = camId;
      this.eventStr = eventStr;
      this.eventPath = eventPath;
      this.parkStr = parkStr;
      this.parkPath = parkPath;
      this.photoStr = photoStr;
      this.photoPath = photoPath;
      this.videoStr = videoStr;
      this.videoPath = videoPath;
      this.autoPhotoStr = autoPhotoStr;
      this.autoPhotoPath = autoPhotoPath;
      this.autoPhotoMode = autoPhotoMode;
      this.contPhotoStr = contPhotoStr;
      this.contPhotoPath = contPhotoPath;
      this.contPhotoMode = contPhotoMode;
      this.loopVideoPath = loopVideoPath;
      this.loopVideoMode = loopVideoMode;
      this.loopVideoStr = loopVideoStr;
      this.normalPhotoPath = normalPhotoPath;
      this.normalPhotoMode = normalPhotoMode;
      this.normalPhotoStr = normalPhotoStr;
      this.normalVideoPath = normalVideoPath;
      this.normalVideoMode = normalVideoMode;
      this.normalVideoStr = normalVideoStr;
      this.slowVideoPath = slowVideoPath;
      this.slowVideoMode = slowVideoMode;
      this.slowVideoStr = slowVideoStr;
      this.timePhotoStr = timePhotoStr;
      this.timePhotoPath = timePhotoPath;
      this.timePhotoMode = timePhotoMode;
      this.timeVideoPath = timeVideoPath;
      this.timeVideoMode = timeVideoMode;
      this.timeVideoStr = timeVideoStr;
   }

   // Uses the default value for every parameter whose bit is set in mask (parameters 1-32) or mask2 (33-34)
   public AlbumCameraBean(String camStr, String camId, String eventStr, String eventPath, String parkStr, String parkPath, String photoStr, String photoPath, String videoStr, String videoPath, String autoPhotoStr, String autoPhotoPath, int autoPhotoMode, String contPhotoStr, String contPhotoPath, int contPhotoMode, String loopVideoPath, int loopVideoMode, String loopVideoStr, String normalPhotoPath, String normalPhotoMode, String normalPhotoStr, String normalVideoPath, int normalVideoMode, String normalVideoStr, String slowVideoPath, int slowVideoMode, String slowVideoStr, String timePhotoStr, String timePhotoPath, int timePhotoMode, String timeVideoPath, int timeVideoMode, String timeVideoStr, int mask, int mask2, DefaultConstructorMarker marker) {
      // The bit for parameter n is 1 << (n - 1). For example, autoPhotoMode is parameter 13, so
      // its bit is 1 << 12 = 4096. timeVideoPath is parameter 32, so its bit is the sign bit,
      // Integer.MIN_VALUE. Strings default to the empty string and int modes to their listed
      // numbers. A cleared bit passes the argument through unchanged, so a null String with its
      // bit clear is stored as null.
      this((mask & 1) != 0 ? "" : camStr,
            (mask & 2) != 0 ? "" : camId,
            (mask & 4) != 0 ? "" : eventStr,
            (mask & 8) != 0 ? "" : eventPath,
            (mask & 16) != 0 ? "" : parkStr,
            (mask & 32) != 0 ? "" : parkPath,
            (mask & 64) != 0 ? "" : photoStr,
            (mask & 128) != 0 ? "" : photoPath,
            (mask & 256) != 0 ? "" : videoStr,
            (mask & 512) != 0 ? "" : videoPath,
            (mask & 1024) != 0 ? "" : autoPhotoStr,
            (mask & 2048) != 0 ? "" : autoPhotoPath,
            (mask & 4096) != 0 ? 6 : autoPhotoMode,
            (mask & 8192) != 0 ? "" : contPhotoStr,
            (mask & 16384) != 0 ? "" : contPhotoPath,
            (mask & 32768) != 0 ? 7 : contPhotoMode,
            (mask & 65536) != 0 ? "" : loopVideoPath,
            (mask & 131072) != 0 ? 2 : loopVideoMode,
            (mask & 262144) != 0 ? "" : loopVideoStr,
            (mask & 524288) != 0 ? "" : normalPhotoPath,
            (mask & 1048576) != 0 ? "" : normalPhotoMode,
            (mask & 2097152) != 0 ? "" : normalPhotoStr,
            (mask & 4194304) != 0 ? "" : normalVideoPath,
            (mask & 8388608) != 0 ? 0 : normalVideoMode,
            (mask & 16777216) != 0 ? "" : normalVideoStr,
            (mask & 33554432) != 0 ? "" : slowVideoPath,
            (mask & 67108864) != 0 ? 1 : slowVideoMode,
            (mask & 134217728) != 0 ? "" : slowVideoStr,
            (mask & 268435456) != 0 ? "" : timePhotoStr,
            (mask & 536870912) != 0 ? "" : timePhotoPath,
            (mask & 1073741824) != 0 ? 8 : timePhotoMode,
            (mask & Integer.MIN_VALUE) != 0 ? "" : timeVideoPath,
            (mask2 & 1) != 0 ? 3 : timeVideoMode,
            (mask2 & 2) != 0 ? "" : timeVideoStr);
   }

   public AlbumCameraBean() {
      // The mask -1 has all 32 bits set, covering parameters 1 to 32, and mask2 3 is binary 11,
      // covering parameters 33 and 34. Every null and 0 passed here is therefore replaced: each
      // String becomes empty, autoPhotoMode becomes 6 and timeVideoMode becomes 3.
      this(null, null, null, null, null, null, null, null, null, null, null, null, 0, null, null, 0, null, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, 0, null, -1, 3, null);
   }

   /**
    * componentN returns the Nth field in declaration order, from camStr at 1 to timeVideoStr at
    * 34, and backs positional destructuring. Reordering the fields changes what each index
    * returns.
    */
   @NotNull
   public final String component1() {
      return this.camStr;
   }

   @NotNull
   public final String component2() {
      return this.camId;
   }

   @NotNull
   public final String component3() {
      return this.eventStr;
   }

   @NotNull
   public final String component4() {
      return this.eventPath;
   }

   @NotNull
   public final String component5() {
      return this.parkStr;
   }

   @NotNull
   public final String component6() {
      return this.parkPath;
   }

   @NotNull
   public final String component7() {
      return this.photoStr;
   }

   @NotNull
   public final String component8() {
      return this.photoPath;
   }

   @NotNull
   public final String component9() {
      return this.videoStr;
   }

   @NotNull
   public final String component10() {
      return this.videoPath;
   }

   @NotNull
   public final String component11() {
      return this.autoPhotoStr;
   }

   @NotNull
   public final String component12() {
      return this.autoPhotoPath;
   }

   /**
    * Returns autoPhotoMode, the first int among the components; index 13 matches mask bit 1 << 12
    * = 4096 in the mask constructor and in copy$default.
    */
   public final int component13() {
      return this.autoPhotoMode;
   }

   @NotNull
   public final String component14() {
      return this.contPhotoStr;
   }

   @NotNull
   public final String component15() {
      return this.contPhotoPath;
   }

   public final int component16() {
      return this.contPhotoMode;
   }

   @NotNull
   public final String component17() {
      return this.loopVideoPath;
   }

   public final int component18() {
      return this.loopVideoMode;
   }

   @NotNull
   public final String component19() {
      return this.loopVideoStr;
   }

   @NotNull
   public final String component20() {
      return this.normalPhotoPath;
   }

   /**
    * Returns normalPhotoMode as a String, so code that destructures by position must not expect an
    * int at this index.
    */
   @NotNull
   public final String component21() {
      return this.normalPhotoMode;
   }

   @NotNull
   public final String component22() {
      return this.normalPhotoStr;
   }

   @NotNull
   public final String component23() {
      return this.normalVideoPath;
   }

   public final int component24() {
      return this.normalVideoMode;
   }

   @NotNull
   public final String component25() {
      return this.normalVideoStr;
   }

   @NotNull
   public final String component26() {
      return this.slowVideoPath;
   }

   public final int component27() {
      return this.slowVideoMode;
   }

   @NotNull
   public final String component28() {
      return this.slowVideoStr;
   }

   @NotNull
   public final String component29() {
      return this.timePhotoStr;
   }

   @NotNull
   public final String component30() {
      return this.timePhotoPath;
   }

   public final int component31() {
      return this.timePhotoMode;
   }

   @NotNull
   public final String component32() {
      return this.timeVideoPath;
   }

   /**
    * Returns timeVideoMode, the 33rd value and the first of the two governed by mask2 rather than
    * mask.
    */
   public final int component33() {
      return this.timeVideoMode;
   }

   @NotNull
   public final String component34() {
      return this.timeVideoStr;
   }

   /**
    * Builds a new bean from exactly the 34 given values and reads no field of the receiver.
    * Keeping a current value means passing it back, which copy$default does for each set mask bit.
    */
   @NotNull
   public final AlbumCameraBean copy(@NotNull String camStr, @NotNull String camId, @NotNull String eventStr, @NotNull String eventPath, @NotNull String parkStr, @NotNull String parkPath, @NotNull String photoStr, @NotNull String photoPath, @NotNull String videoStr, @NotNull String videoPath, @NotNull String autoPhotoStr, @NotNull String autoPhotoPath, int autoPhotoMode, @NotNull String contPhotoStr, @NotNull String contPhotoPath, int contPhotoMode, @NotNull String loopVideoPath, int loopVideoMode, @NotNull String loopVideoStr, @NotNull String normalPhotoPath, @NotNull String normalPhotoMode, @NotNull String normalPhotoStr, @NotNull String normalVideoPath, int normalVideoMode, @NotNull String normalVideoStr, @NotNull String slowVideoPath, int slowVideoMode, @NotNull String slowVideoStr, @NotNull String timePhotoStr, @NotNull String timePhotoPath, int timePhotoMode, @NotNull String timeVideoPath, int timeVideoMode, @NotNull String timeVideoStr) {
      return new AlbumCameraBean(camStr, camId, eventStr, eventPath, parkStr, parkPath, photoStr, photoPath, videoStr, videoPath, autoPhotoStr, autoPhotoPath, autoPhotoMode, contPhotoStr, contPhotoPath, contPhotoMode, loopVideoPath, loopVideoMode, loopVideoStr, normalPhotoPath, normalPhotoMode, normalPhotoStr, normalVideoPath, normalVideoMode, normalVideoStr, slowVideoPath, slowVideoMode, slowVideoStr, timePhotoStr, timePhotoPath, timePhotoMode, timeVideoPath, timeVideoMode, timeVideoStr);
   }

   // Copies bean, keeping its own value for every parameter whose bit is set in mask (parameters 1-32) or mask2 (33-34)
   public static AlbumCameraBean copy$default(AlbumCameraBean bean, String camStr, String camId, String eventStr, String eventPath, String parkStr, String parkPath, String photoStr, String photoPath, String videoStr, String videoPath, String autoPhotoStr, String autoPhotoPath, int autoPhotoMode, String contPhotoStr, String contPhotoPath, int contPhotoMode, String loopVideoPath, int loopVideoMode, String loopVideoStr, String normalPhotoPath, String normalPhotoMode, String normalPhotoStr, String normalVideoPath, int normalVideoMode, String normalVideoStr, String slowVideoPath, int slowVideoMode, String slowVideoStr, String timePhotoStr, String timePhotoPath, int timePhotoMode, String timeVideoPath, int timeVideoMode, String timeVideoStr, int mask, int mask2, Object marker) {
      // Each test replaces the caller's argument with the bean's current value when the matching
      // bit is set. With mask 1 and mask2 0, only camStr comes from bean, and the other 33 values
      // are used as passed.
      if ((mask & 1) != 0) {
         camStr = bean.camStr;
      }

      if ((mask & 2) != 0) {
         camId = bean.camId;
      }

      if ((mask & 4) != 0) {
         eventStr = bean.eventStr;
      }

      if ((mask & 8) != 0) {
         eventPath = bean.eventPath;
      }

      if ((mask & 16) != 0) {
         parkStr = bean.parkStr;
      }

      if ((mask & 32) != 0) {
         parkPath = bean.parkPath;
      }

      if ((mask & 64) != 0) {
         photoStr = bean.photoStr;
      }

      if ((mask & 128) != 0) {
         photoPath = bean.photoPath;
      }

      if ((mask & 256) != 0) {
         videoStr = bean.videoStr;
      }

      if ((mask & 512) != 0) {
         videoPath = bean.videoPath;
      }

      if ((mask & 1024) != 0) {
         autoPhotoStr = bean.autoPhotoStr;
      }

      if ((mask & 2048) != 0) {
         autoPhotoPath = bean.autoPhotoPath;
      }

      // Bit 4096 keeps the bean's existing autoPhotoMode, not the default 6 used by the mask
      // constructor; in this method a set bit always means the source value.
      if ((mask & 4096) != 0) {
         autoPhotoMode = bean.autoPhotoMode;
      }

      if ((mask & 8192) != 0) {
         contPhotoStr = bean.contPhotoStr;
      }

      if ((mask & 16384) != 0) {
         contPhotoPath = bean.contPhotoPath;
      }

      if ((mask & 32768) != 0) {
         contPhotoMode = bean.contPhotoMode;
      }

      if ((mask & 65536) != 0) {
         loopVideoPath = bean.loopVideoPath;
      }

      if ((mask & 131072) != 0) {
         loopVideoMode = bean.loopVideoMode;
      }

      if ((mask & 262144) != 0) {
         loopVideoStr = bean.loopVideoStr;
      }

      if ((mask & 524288) != 0) {
         normalPhotoPath = bean.normalPhotoPath;
      }

      if ((mask & 1048576) != 0) {
         normalPhotoMode = bean.normalPhotoMode;
      }

      if ((mask & 2097152) != 0) {
         normalPhotoStr = bean.normalPhotoStr;
      }

      if ((mask & 4194304) != 0) {
         normalVideoPath = bean.normalVideoPath;
      }

      if ((mask & 8388608) != 0) {
         normalVideoMode = bean.normalVideoMode;
      }

      if ((mask & 16777216) != 0) {
         normalVideoStr = bean.normalVideoStr;
      }

      if ((mask & 33554432) != 0) {
         slowVideoPath = bean.slowVideoPath;
      }

      if ((mask & 67108864) != 0) {
         slowVideoMode = bean.slowVideoMode;
      }

      if ((mask & 134217728) != 0) {
         slowVideoStr = bean.slowVideoStr;
      }

      if ((mask & 268435456) != 0) {
         timePhotoStr = bean.timePhotoStr;
      }

      if ((mask & 536870912) != 0) {
         timePhotoPath = bean.timePhotoPath;
      }

      if ((mask & 1073741824) != 0) {
         timePhotoMode = bean.timePhotoMode;
      }

      // Integer.MIN_VALUE is the int with only bit 31 set, the 32nd and last bit of mask, so
      // timeVideoPath is the final parameter mask can reach.
      if ((mask & Integer.MIN_VALUE) != 0) {
         timeVideoPath = bean.timeVideoPath;
      }

      // The last two parameters move to mask2: bit 1 keeps timeVideoMode and bit 2 keeps
      // timeVideoStr, so a mask2 of 3 keeps both.
      if ((mask2 & 1) != 0) {
         timeVideoMode = bean.timeVideoMode;
      }

      if ((mask2 & 2) != 0) {
         timeVideoStr = bean.timeVideoStr;
      }

      // Delegates to copy, so the result is always a new instance and bean itself is not modified.
      return bean.copy(camStr, camId, eventStr, eventPath, parkStr, parkPath, photoStr, photoPath, videoStr, videoPath, autoPhotoStr, autoPhotoPath, autoPhotoMode, contPhotoStr, contPhotoPath, contPhotoMode, loopVideoPath, loopVideoMode, loopVideoStr, normalPhotoPath, normalPhotoMode, normalPhotoStr, normalVideoPath, normalVideoMode, normalVideoStr, slowVideoPath, slowVideoMode, slowVideoStr, timePhotoStr, timePhotoPath, timePhotoMode, timeVideoPath, timeVideoMode, timeVideoStr);
   }

   @Override
   @NotNull
   public String toString() {
      // Joins every field in declaration order, and a null String field prints as null instead of
      // throwing. Several labels differ from the field names: camId prints as camid, eventPath as
      // event_path, and the mode fields in lower case such as autophotomode. Text parsed from this
      // output must use these labels.
      return "AlbumCameraBean(camStr=" + this.camStr + ", camid=" + this.camId + ", eventStr=" + this.eventStr + ", event_path=" + this.eventPath + ", parkStr=" + this.parkStr + ", park_path=" + this.parkPath + ", photoStr=" + this.photoStr + ", photo_path=" + this.photoPath + ", videoStr=" + this.videoStr + ", video_path=" + this.videoPath + ", autophotoStr=" + this.autoPhotoStr + ", autophoto_path=" + this.autoPhotoPath + ", autophotomode=" + this.autoPhotoMode + ", contphotoStr=" + this.contPhotoStr + ", contphoto_path=" + this.contPhotoPath + ", contphotomode=" + this.contPhotoMode + ", loopvideo_path=" + this.loopVideoPath + ", loopvideomode=" + this.loopVideoMode + ", loopvideostr=" + this.loopVideoStr + ", normalphoto_path=" + this.normalPhotoPath + ", normalphotomode=" + this.normalPhotoMode + ", normalphotostr=" + this.normalPhotoStr + ", normalvideo_path=" + this.normalVideoPath + ", normalvideomode=" + this.normalVideoMode + ", normalvideostr=" + this.normalVideoStr + ", slowvideo_path=" + this.slowVideoPath + ", slowvideomode=" + this.slowVideoMode + ", slowvideostr=" + this.slowVideoStr + ", timephotoStr=" + this.timePhotoStr + ", timephoto_path=" + this.timePhotoPath + ", timephotomode=" + this.timePhotoMode + ", timevideo_path=" + this.timeVideoPath + ", timevideomode=" + this.timeVideoMode + ", timevideostr=" + this.timeVideoStr + ')';
   }

   @Override
   public int hashCode() {
      // Folds the fields in declaration order as h = h * 31 + next, starting from camStr's hash.
      // String fields add their String hashCode, int modes add their raw value, and overflow wraps
      // silently. If camStr and camId are both empty, the first step gives 0 * 31 + 0 = 0. An
      // autoPhotoMode of 6 adds 6, which is then multiplied by 31 once for each of the 21 fields
      // after it. A null String field throws NullPointerException here.
      return ((((((((((((((((((((((((((((((((this.camStr.hashCode() * 31 + this.camId.hashCode()) * 31
            + this.eventStr.hashCode()) * 31 + this.eventPath.hashCode()) * 31 + this.parkStr.hashCode()) * 31
            + this.parkPath.hashCode()) * 31 + this.photoStr.hashCode()) * 31 + this.photoPath.hashCode()) * 31
            + this.videoStr.hashCode()) * 31 + this.videoPath.hashCode()) * 31 + this.autoPhotoStr.hashCode()) * 31
            + this.autoPhotoPath.hashCode()) * 31 + this.autoPhotoMode) * 31 + this.contPhotoStr.hashCode()) * 31
            + this.contPhotoPath.hashCode()) * 31 + this.contPhotoMode) * 31 + this.loopVideoPath.hashCode()) * 31
            + this.loopVideoMode) * 31 + this.loopVideoStr.hashCode()) * 31 + this.normalPhotoPath.hashCode()) * 31
            + this.normalPhotoMode.hashCode()) * 31 + this.normalPhotoStr.hashCode()) * 31
            + this.normalVideoPath.hashCode()) * 31 + this.normalVideoMode) * 31 + this.normalVideoStr.hashCode()) * 31
            + this.slowVideoPath.hashCode()) * 31 + this.slowVideoMode) * 31 + this.slowVideoStr.hashCode()) * 31
            + this.timePhotoStr.hashCode()) * 31 + this.timePhotoPath.hashCode()) * 31 + this.timePhotoMode) * 31
            + this.timeVideoPath.hashCode()) * 31 + this.timeVideoMode) * 31 + this.timeVideoStr.hashCode();
   }

   @Override
   public boolean equals(@Nullable Object other) {
      // An identity match returns true before any field is read.
      if (this == other) {
         return true;
      } else if (!(other instanceof AlbumCameraBean)) {
         return false;
      } else {
         AlbumCameraBean that = (AlbumCameraBean)other;
         // Fields are compared in declaration order and the first mismatch returns false. String
         // fields go through Intrinsics.areEqual and mode ints through !=. A field added to the class must be
         // added here, in hashCode, toString, copy and the component accessors.
         if (!Intrinsics.areEqual(this.camStr, that.camStr)) {
            return false;
         } else if (!Intrinsics.areEqual(this.camId, that.camId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.eventStr, that.eventStr)) {
            return false;
         } else if (!Intrinsics.areEqual(this.eventPath, that.eventPath)) {
            return false;
         } else if (!Intrinsics.areEqual(this.parkStr, that.parkStr)) {
            return false;
         } else if (!Intrinsics.areEqual(this.parkPath, that.parkPath)) {
            return false;
         } else if (!Intrinsics.areEqual(this.photoStr, that.photoStr)) {
            return false;
         } else if (!Intrinsics.areEqual(this.photoPath, that.photoPath)) {
            return false;
         } else if (!Intrinsics.areEqual(this.videoStr, that.videoStr)) {
            return false;
         } else if (!Intrinsics.areEqual(this.videoPath, that.videoPath)) {
            return false;
         } else if (!Intrinsics.areEqual(this.autoPhotoStr, that.autoPhotoStr)) {
            return false;
         } else if (!Intrinsics.areEqual(this.autoPhotoPath, that.autoPhotoPath)) {
            return false;
         } else if (this.autoPhotoMode != that.autoPhotoMode) {
            return false;
         } else if (!Intrinsics.areEqual(this.contPhotoStr, that.contPhotoStr)) {
            return false;
         } else if (!Intrinsics.areEqual(this.contPhotoPath, that.contPhotoPath)) {
            return false;
         } else if (this.contPhotoMode != that.contPhotoMode) {
            return false;
         } else if (!Intrinsics.areEqual(this.loopVideoPath, that.loopVideoPath)) {
            return false;
         } else if (this.loopVideoMode != that.loopVideoMode) {
            return false;
         } else if (!Intrinsics.areEqual(this.loopVideoStr, that.loopVideoStr)) {
            return false;
         } else if (!Intrinsics.areEqual(this.normalPhotoPath, that.normalPhotoPath)) {
            return false;
         } else if (!Intrinsics.areEqual(this.normalPhotoMode, that.normalPhotoMode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.normalPhotoStr, that.normalPhotoStr)) {
            return false;
         } else if (!Intrinsics.areEqual(this.normalVideoPath, that.normalVideoPath)) {
            return false;
         } else if (this.normalVideoMode != that.normalVideoMode) {
            return false;
         } else if (!Intrinsics.areEqual(this.normalVideoStr, that.normalVideoStr)) {
            return false;
         } else if (!Intrinsics.areEqual(this.slowVideoPath, that.slowVideoPath)) {
            return false;
         } else if (this.slowVideoMode != that.slowVideoMode) {
            return false;
         } else if (!Intrinsics.areEqual(this.slowVideoStr, that.slowVideoStr)) {
            return false;
         } else if (!Intrinsics.areEqual(this.timePhotoStr, that.timePhotoStr)) {
            return false;
         } else if (!Intrinsics.areEqual(this.timePhotoPath, that.timePhotoPath)) {
            return false;
         } else if (this.timePhotoMode != that.timePhotoMode) {
            return false;
         } else if (!Intrinsics.areEqual(this.timeVideoPath, that.timeVideoPath)) {
            return false;
         } else if (this.timeVideoMode != that.timeVideoMode) {
            return false;
         } else {
            // The last field's comparison is returned directly. When all String fields are
            // non-null, beans that are equal here also get the same hashCode, since both methods
            // read the same 34 fields.
            return Intrinsics.areEqual(this.timeVideoStr, that.timeVideoStr);
         }
      }
   }
}
