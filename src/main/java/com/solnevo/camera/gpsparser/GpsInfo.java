package com.solnevo.camera.gpsparser;

import cn.renvofen.gpsmap.core.RawSpeedUnit;

import com.solnevo.camera.gpsparser.map.Converter;
import com.solnevo.camera.gpsparser.map.XLatLng;

import java.util.List;

import unnamed.CharArrays;
import unnamed.Checks;
import kotlin.collections.CollectionsKt;
import unnamed.ConstructorMarker;
import unnamed.IntParser;
import unnamed.KotlinIntrinsics;
import unnamed.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.NumberConverter;
import kotlin.text.StringsKt;

public final class GpsInfo {
   /**
    * Set from field 0 of the constructor's record; stays "" for every record the Companion parsers
    * and build return, since they all start from new GpsInfo("") and never set it.
    */
   @NotNull
   private String id;
   private int hour;
   private int minute;
   private int second;
   private int year;
   private int month;
   private int day;
   /**
    * Status letter from field 7 in the constructor; ' ' when the record is short or the field is
    * empty, which is also what toChar returns for empty text.
    */
   private char status;
   private char nSind;
   private char eWInd;
   private double latitude;
   private double longitude;
   private float speed;
   private float angle;
   private double altitude;
   /**
    * gsensorX to gsensorZ, the m-prefixed time and date fields, altitude and accelerationSpeed are
    * not filled by any parsing path here; they stay 0 until their setters are called.
    */
   private int gsensorX;
   private int gsensorY;
   private int gsensorZ;
   private int mHour;
   private int mMinute;
   private int mSecond;
   private int mYear;
   private int mMonth;
   private int mDay;
   private char gpsMode;
   /**
    * Set to "km/h" in the constructor and not changed by any parser here.
    */
   @NotNull
   private String speedUnit;
   private float speedTime;
   private float distance;
   private double accelerationSpeed;
   /**
    * Defaults to RawSpeedUnit.KNOT; no parser here assigns another value.
    */
   @NotNull
   private RawSpeedUnit rawSpeedUnit;
   /**
    * True only when the constructor saw at least 20 fields and read mode, speedTime and distance.
    */
   private boolean isNewGpsType;
   @NotNull
   public static final GpsInfo.Companion Companion = new GpsInfo.Companion((ConstructorMarker)null);

   @NotNull
   public final String getId() {
      return this.id;
   }

   public final void setId(@NotNull String id) {
      this.id = id;
   }

   public final int getHour() {
      return this.hour;
   }

   public final void setHour(int hour) {
      this.hour = hour;
   }

   public final int getMinute() {
      return this.minute;
   }

   public final void setMinute(int minute) {
      this.minute = minute;
   }

   public final int getSecond() {
      return this.second;
   }

   public final void setSecond(int second) {
      this.second = second;
   }

   public final int getYear() {
      return this.year;
   }

   public final void setYear(int year) {
      this.year = year;
   }

   public final int getMonth() {
      return this.month;
   }

   public final void setMonth(int month) {
      this.month = month;
   }

   public final int getDay() {
      return this.day;
   }

   public final void setDay(int day) {
      this.day = day;
   }

   public final char getStatus() {
      return this.status;
   }

   public final void setStatus(char status) {
      this.status = status;
   }

   public final char getNSind() {
      return this.nSind;
   }

   public final void setNSind(char nSind) {
      this.nSind = nSind;
   }

   public final char getEWInd() {
      return this.eWInd;
   }

   public final void setEWInd(char eWInd) {
      this.eWInd = eWInd;
   }

   public final double getLatitude() {
      return this.latitude;
   }

   public final void setLatitude(double latitude) {
      this.latitude = latitude;
   }

   public final double getLongitude() {
      return this.longitude;
   }

   public final void setLongitude(double longitude) {
      this.longitude = longitude;
   }

   public final float getSpeed() {
      return this.speed;
   }

   public final void setSpeed(float speed) {
      this.speed = speed;
   }

   public final float getAngle() {
      return this.angle;
   }

   public final void setAngle(float angle) {
      this.angle = angle;
   }

   public final double getAltitude() {
      return this.altitude;
   }

   public final void setAltitude(double altitude) {
      this.altitude = altitude;
   }

   public final int getGsensorX() {
      return this.gsensorX;
   }

   public final void setGsensorX(int gsensorX) {
      this.gsensorX = gsensorX;
   }

   public final int getGsensorY() {
      return this.gsensorY;
   }

   public final void setGsensorY(int gsensorY) {
      this.gsensorY = gsensorY;
   }

   public final int getGsensorZ() {
      return this.gsensorZ;
   }

   public final void setGsensorZ(int gsensorZ) {
      this.gsensorZ = gsensorZ;
   }

   public final int getMHour() {
      return this.mHour;
   }

   public final void setMHour(int mHour) {
      this.mHour = mHour;
   }

   public final int getMMinute() {
      return this.mMinute;
   }

   public final void setMMinute(int mMinute) {
      this.mMinute = mMinute;
   }

   public final int getMSecond() {
      return this.mSecond;
   }

   public final void setMSecond(int mSecond) {
      this.mSecond = mSecond;
   }

   public final int getMYear() {
      return this.mYear;
   }

   public final void setMYear(int mYear) {
      this.mYear = mYear;
   }

   public final int getMMonth() {
      return this.mMonth;
   }

   public final void setMMonth(int mMonth) {
      this.mMonth = mMonth;
   }

   public final int getMDay() {
      return this.mDay;
   }

   public final void setMDay(int mDay) {
      this.mDay = mDay;
   }

   public final char getGpsMode() {
      return this.gpsMode;
   }

   public final void setGpsMode(char gpsMode) {
      this.gpsMode = gpsMode;
   }

   @NotNull
   public final String getSpeedUnit() {
      return this.speedUnit;
   }

   public final void setSpeedUnit(@NotNull String speedUnit) {
      this.speedUnit = speedUnit;
   }

   public final float getSpeedTime() {
      return this.speedTime;
   }

   public final void setSpeedTime(float speedTime) {
      this.speedTime = speedTime;
   }

   public final float getDistance() {
      return this.distance;
   }

   public final void setDistance(float distance) {
      this.distance = distance;
   }

   public final double getAccelerationSpeed() {
      return this.accelerationSpeed;
   }

   public final void setAccelerationSpeed(double accelerationSpeed) {
      this.accelerationSpeed = accelerationSpeed;
   }

   @NotNull
   public final RawSpeedUnit getRawSpeedUnit() {
      return this.rawSpeedUnit;
   }

   public final void setRawSpeedUnit(@NotNull RawSpeedUnit rawSpeedUnit) {
      this.rawSpeedUnit = rawSpeedUnit;
   }

   public final boolean isNewGpsType() {
      return this.isNewGpsType;
   }

   public final void setNewGpsType(boolean isNewGpsType) {
      this.isNewGpsType = isNewGpsType;
   }

   /**
    * The parameter is the whole record line, and only its field 0 becomes id. With fewer than 12
    * fields every default stays in place, so new GpsInfo(""), which splits into one empty field,
    * gives a record with zero coordinates.
    */
   public GpsInfo(@NotNull String id) {
      // Defaults come first so that a short record still has non-null strings and a space in each
      // letter field.
      this.id = "";
      this.status = ' ';
      this.nSind = ' ';
      this.eWInd = ' ';
      this.gpsMode = ' ';
      this.speedUnit = "km/h";
      this.rawSpeedUnit = RawSpeedUnit.KNOT;
      // Kotlin's split keeps empty fields, so "a,,b" gives three entries and trailing commas still
      // count toward the 12 and 20 thresholds.
      List fields = StringsKt.split(id, new String[]{","}, false, 0);
      if(fields.size() >= 12) {
         this.id = (String)fields.get(0);
         this.hour = Companion.toInt((String)fields.get(1));
         this.minute = Companion.toInt((String)fields.get(2));
         this.second = Companion.toInt((String)fields.get(3));
         this.year = Companion.toInt((String)fields.get(4));
         this.month = Companion.toInt((String)fields.get(5));
         this.day = Companion.toInt((String)fields.get(6));
         this.status = Companion.toChar((String)fields.get(7));
         this.nSind = Companion.toChar((String)fields.get(8));
         this.eWInd = Companion.toChar((String)fields.get(9));
         // Speed and angle are optional: a 12-field record has neither and both stay 0.0, and a
         // 13-field record has speed only.
         this.speed = fields.size() > 12?Companion.toFloat((String)fields.get(12)):0.0F;
         this.angle = fields.size() > 13?Companion.toFloat((String)fields.get(13)):0.0F;
         // Fields 10 and 11 are read as plain decimal numbers, not NMEA ddmm values, and the
         // XLatLng from Converter.convert supplies the stored latitude and longitude.
         XLatLng latLng = Converter.convert(Companion.toDouble((String)fields.get(10)), Companion.toDouble((String)fields.get(11)));
         this.latitude = latLng.latitude;
         this.longitude = latLng.longitude;
         // This reaches GpsmapLibrary.getIsTecent, so any record with 12 or more fields fails here
         // unless GpsmapLibrary.initialize ran first.
         String message = "yefgtu7sdy7uftgsdy ==" + GpsmapLibrary.INSTANCE.getIsTecent() + "  ==" + this.latitude + " ==" + this.longitude;
         System.out.println(message);
         // Fields 14 to 16 are not read; mode, speedTime and distance need at least 20 fields.
         if(fields.size() >= 20) {
            // the mode may come as an ASCII code ("65" / "97") or as the character itself
            int modeCode = Companion.toInt((String)fields.get(17));
            // Example: "65" gives 'A', "97" gives 'a', and "A" is neither number, so it falls
            // through to toChar and also gives 'A'.
            char mode = 'A';
            if(modeCode != 65) {
               mode = 'a';
               if(modeCode != 97) {
                  mode = Companion.toChar((String)fields.get(17));
               }
            }

            this.gpsMode = mode;
            this.speedTime = Companion.toFloat((String)fields.get(18));
            this.distance = Companion.toFloat((String)fields.get(19));
            this.isNewGpsType = true;
         }
      }
   }

   /**
    * True when either coordinate is exactly 0.0. That covers every record from new GpsInfo("") and
    * any parse that left the defaults, and also a point whose latitude or longitude really is 0.0.
    */
   public final boolean isEmpty() {
      return this.latitude == 0.0D || this.longitude == 0.0D;
   }

   @Override
   @NotNull
   public String toString() {
      // Leaves out altitude, speedUnit, accelerationSpeed, rawSpeedUnit and isNewGpsType.
      return "GpsInfo(id='" + this.id + "', hour=" + this.hour + ", minute=" + this.minute + ", second=" + this.second + ", year=" + this.year + ", month=" + this.month + ", day=" + this.day + ", status=" + this.status + ", nSind=" + this.nSind + ", eWInd=" + this.eWInd + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", speed=" + this.speed + ", angle=" + this.angle + ", gsensorX=" + this.gsensorX + ", gsensorY=" + this.gsensorY + ", gsensorZ=" + this.gsensorZ + ", mHour=" + this.mHour + ", mMinute=" + this.mMinute + ", mSecond=" + this.mSecond + ", mYear=" + this.mYear + ", mMonth=" + this.mMonth + ", mDay=" + this.mDay + ", gpsMode=" + this.gpsMode + ", speedTime=" + this.speedTime + ", distance=" + this.distance + ')';
   }

   @NotNull
   public final String toFormatString() {
      // Writes fields id through angle in the constructor's order, so the constructor can read the
      // line back. Latitude and longitude are written as stored, after Converter.convert. gpsMode,
      // speedTime and distance are not written, so a read-back line has 14 fields and isNewGpsType
      // stays false.
      return this.id + "," + this.hour + "," + this.minute + "," + this.second + "," + this.year + ',' + this.month + ',' + this.day + ',' + this.status + ',' + this.nSind + ',' + this.eWInd + ',' + this.latitude + ',' + this.longitude + ',' + this.speed + ',' + this.angle;
   }

   @Override
   public int hashCode() {
      // Hashes the same fields equals compares, with multiplier 31 and silent int overflow; chars
      // add as their code values. altitude, speedUnit, accelerationSpeed, rawSpeedUnit and
      // isNewGpsType are left out of both, so records differing only in those are equal and hash
      // alike.
      int result = this.id.hashCode();
      result = result * 31 + this.hour;
      result = result * 31 + this.minute;
      result = result * 31 + this.second;
      result = result * 31 + this.year;
      result = result * 31 + this.month;
      result = result * 31 + this.day;
      result = result * 31 + this.status;
      result = result * 31 + this.nSind;
      result = result * 31 + this.eWInd;
      result = result * 31 + Double.hashCode(this.latitude);
      result = result * 31 + Double.hashCode(this.longitude);
      result = result * 31 + Float.floatToIntBits(this.speed);
      result = result * 31 + Float.floatToIntBits(this.angle);
      result = result * 31 + this.gsensorX;
      result = result * 31 + this.gsensorY;
      result = result * 31 + this.gsensorZ;
      result = result * 31 + this.mHour;
      result = result * 31 + this.mMinute;
      result = result * 31 + this.mSecond;
      result = result * 31 + this.mYear;
      result = result * 31 + this.mMonth;
      result = result * 31 + this.mDay;
      result = result * 31 + this.gpsMode;
      result = result * 31 + Float.floatToIntBits(this.speedTime);
      result = result * 31 + Float.floatToIntBits(this.distance);
      return result;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if(this == other) {
         return true;
      } else {
         // Requires exactly the GpsInfo class; a null argument gives a null class, which never
         // matches.
         Class otherClass = other != null?other.getClass():null;
         if(!KotlinIntrinsics.areEqual(GpsInfo.class, otherClass)) {
            return false;
         } else {
            GpsInfo gpsInfo = (GpsInfo)other;
            if(!KotlinIntrinsics.areEqual(this.id, gpsInfo.id)) {
               return false;
            } else if(this.hour != gpsInfo.hour) {
               return false;
            } else if(this.minute != gpsInfo.minute) {
               return false;
            } else if(this.second != gpsInfo.second) {
               return false;
            } else if(this.year != gpsInfo.year) {
               return false;
            } else if(this.month != gpsInfo.month) {
               return false;
            } else if(this.day != gpsInfo.day) {
               return false;
            } else if(this.status != gpsInfo.status) {
               return false;
            } else if(this.nSind != gpsInfo.nSind) {
               return false;
            } else if(this.eWInd != gpsInfo.eWInd) {
               return false;
            } else if(this.latitude != gpsInfo.latitude) {
               return false;
            } else if(this.longitude != gpsInfo.longitude) {
               return false;
            } else if(this.speed != gpsInfo.speed) {
               return false;
            } else if(this.angle != gpsInfo.angle) {
               return false;
            } else if(this.gsensorX != gpsInfo.gsensorX) {
               return false;
            } else if(this.gsensorY != gpsInfo.gsensorY) {
               return false;
            } else if(this.gsensorZ != gpsInfo.gsensorZ) {
               return false;
            } else if(this.mHour != gpsInfo.mHour) {
               return false;
            } else if(this.mMinute != gpsInfo.mMinute) {
               return false;
            } else if(this.mSecond != gpsInfo.mSecond) {
               return false;
            } else if(this.mYear != gpsInfo.mYear) {
               return false;
            } else if(this.mMonth != gpsInfo.mMonth) {
               return false;
            } else if(this.mDay != gpsInfo.mDay) {
               return false;
            } else if(this.gpsMode != gpsInfo.gpsMode) {
               return false;
            } else if(this.speedTime != gpsInfo.speedTime) {
               return false;
            } else {
               return this.distance != gpsInfo.distance?false:true;
            }
         }
      }
   }

   // Static forms of the Companion's parsers, for Kotlin callers (GpsInfo.parser(...), GpsInfo.toDouble(...)).
   @NotNull
   public static GpsInfo parser(@NotNull String data) {
      return Companion.parser(data);
   }

   /**
    * Static form of Companion.parserDCJ; parser2 and build are reached only through
    * GpsInfo.Companion.
    */
   @NotNull
   public static GpsInfo parserDCJ(@NotNull String data) {
      return Companion.parserDCJ(data);
   }

   public static char toChar(@NotNull String string) {
      return Companion.toChar(string);
   }

   public static int toInt(@NotNull String string) {
      return Companion.toInt(string);
   }

   public static double toDouble(@NotNull String string) {
      return Companion.toDouble(string);
   }

   public static float toFloat(@NotNull String string) {
      return Companion.toFloat(string);
   }

   public static double convertNMEACoordinate(@Nullable String coord, @Nullable String dir) {
      return Companion.convertNMEACoordinate(coord, dir);
   }

   /**
    * Holds the parsers and the text-to-number helpers; each parser returns a new record and leaves
    * existing ones unchanged.
    */
   public static final class Companion {
      /**
       * Reads fixed positions: 2 status, 3 latitude, 4 N/S, 5 longitude, 6 E/W, 7 speed, 8 angle.
       * Status "V" returns an empty record at once, while any other status, including a missing
       * one, goes on to parse. Any exception that escapes the steps below is printed and turned
       * into an empty record.
       */
      @NotNull
      public final GpsInfo parser(@NotNull String data) {
         try {
            List fields = StringsKt.split(data, new String[]{","}, false, 0);
            // a missing field is treated as an empty string
            String state;
            try {
               state = (String)fields.get(2);
            } catch (Exception e) {
               state = "";
            }

            if(KotlinIntrinsics.areEqual(state, "V")) {
               return new GpsInfo("");
            }

            String latitude;
            try {
               latitude = (String)fields.get(3);
            } catch (Exception e) {
               latitude = "";
            }

            String longitude;
            try {
               longitude = (String)fields.get(5);
            } catch (Exception e) {
               longitude = "";
            }

            String nsInd;
            try {
               nsInd = (String)fields.get(4);
            } catch (Exception e) {
               nsInd = "";
            }

            String ewInd;
            try {
               ewInd = (String)fields.get(6);
            } catch (Exception e) {
               ewInd = "";
            }

            String speed;
            try {
               speed = (String)fields.get(7);
            } catch (Exception e) {
               speed = "";
            }

            try {
               fields.get(5);
            } catch (Exception e) {
            }

            String angle;
            try {
               angle = (String)fields.get(8);
            } catch (Exception e) {
               angle = "";
            }

            try {
               String time = (String)CollectionsKt.last(StringsKt.split((CharSequence)fields.get(10), new String[]{":"}, false, 0));
            } catch (Exception e) {
            }

            // Example: latitude "4807.038" with "N" becomes 48.1173; an empty coordinate or
            // hemisphere takes the invalid-input branch of convertNMEACoordinate.
            double latitude1 = this.convertNMEACoordinate(latitude, nsInd);
            double longitude1 = this.convertNMEACoordinate(longitude, ewInd);
            XLatLng latLng = Converter.convert(this.toDouble(String.valueOf(latitude1)), this.toDouble(String.valueOf(longitude1)));
            GpsInfo info = new GpsInfo("");
            info.setLatitude(latLng.latitude);
            info.setLongitude(latLng.longitude);
            // Each hemisphere letter is kept as its first character, or as ' ' when the field was
            // empty.
            info.setNSind(this.toChar(nsInd));
            info.setEWInd(this.toChar(ewInd));
            info.setAngle(this.toFloat(angle));
            info.setSpeed(this.toFloat(speed));
            return info;
         } catch (Exception e) {
            e.printStackTrace();
            return new GpsInfo("");
         }
      }

      /**
       * Same flow as parser, but at the constructor's positions: 7 status, 8 N/S, 9 E/W, 10
       * latitude, 11 longitude, 12 speed, 13 angle, with fields 10 and 11 taken as NMEA ddmm
       * values.
       */
      @NotNull
      public final GpsInfo parser2(@NotNull String data) {
         try {
            List fields = StringsKt.split(data, new String[]{","}, false, 0);
            // a missing field is treated as an empty string
            String state;
            try {
               state = (String)fields.get(7);
            } catch (Exception e) {
               state = "";
            }

            if(KotlinIntrinsics.areEqual(state, "V")) {
               return new GpsInfo("");
            }

            String latitude;
            try {
               latitude = (String)fields.get(10);
            } catch (Exception e) {
               latitude = "";
            }

            String longitude;
            try {
               longitude = (String)fields.get(11);
            } catch (Exception e) {
               longitude = "";
            }

            String nsInd;
            try {
               nsInd = (String)fields.get(8);
            } catch (Exception e) {
               nsInd = "";
            }

            String ewInd;
            try {
               ewInd = (String)fields.get(9);
            } catch (Exception e) {
               ewInd = "";
            }

            String speed;
            try {
               speed = (String)fields.get(12);
            } catch (Exception e) {
               speed = "";
            }

            try {
               fields.get(5);
            } catch (Exception e) {
            }

            String angle;
            try {
               angle = (String)fields.get(13);
            } catch (Exception e) {
               angle = "";
            }

            try {
               String time = (String)CollectionsKt.last(StringsKt.split((CharSequence)fields.get(10), new String[]{":"}, false, 0));
            } catch (Exception e) {
            }

            double mLatitude = this.convertNMEACoordinate(latitude, nsInd);
            double mLongitude = this.convertNMEACoordinate(longitude, ewInd);
            Converter.convert(this.toDouble(String.valueOf(mLatitude)), this.toDouble(String.valueOf(mLongitude)));
            GpsInfo info = new GpsInfo("");
            // coordinates are stored as parsed, without the conversion above
            info.setLatitude(this.convertNMEACoordinate(latitude, nsInd));
            info.setLongitude(this.convertNMEACoordinate(longitude, ewInd));
            info.setNSind(this.toChar(nsInd));
            info.setEWInd(this.toChar(ewInd));
            info.setAngle(this.toFloat(angle));
            info.setSpeed(this.toFloat(speed));
            return info;
         } catch (Exception e) {
            e.printStackTrace();
            return new GpsInfo("");
         }
      }

      /**
       * Uses the constructor's layout but stores fields 10 and 11 as decimal degrees already, with
       * no NMEA conversion and no Converter.convert. Id, time, date and status are not copied into
       * the result, and fewer than 12 fields give an empty record.
       */
      @NotNull
      public final GpsInfo parserDCJ(@NotNull String data) {
         List fields = StringsKt.split(data, new String[]{","}, false, 0);
         // Prints the raw input line to standard output before parsing.
         String message = "======gps.data:" + data;
         System.out.println(message);
         if(fields.size() >= 12) {
            String id = (String)fields.get(0);
            this.toInt((String)fields.get(1));
            this.toInt((String)fields.get(2));
            this.toInt((String)fields.get(3));
            this.toInt((String)fields.get(4));
            this.toInt((String)fields.get(5));
            this.toInt((String)fields.get(6));
            this.toChar((String)fields.get(7));
            String nsInd = String.valueOf(this.toChar((String)fields.get(8)));
            String ewInd = String.valueOf(this.toChar((String)fields.get(9)));
            double latitude = this.toDouble((String)fields.get(10));
            double longitude = this.toDouble((String)fields.get(11));
            // Speed and angle pass through text and back, so a missing field 12 becomes "0.0" and
            // then 0.0F.
            String speed = String.valueOf(fields.size() > 12?this.toFloat((String)fields.get(12)):0.0F);
            String angle = String.valueOf(fields.size() > 13?this.toFloat((String)fields.get(13)):0.0F);
            GpsInfo info = new GpsInfo("");
            info.setLatitude(latitude);
            info.setLongitude(longitude);
            info.setNSind(this.toChar(nsInd));
            info.setEWInd(this.toChar(ewInd));
            info.setAngle(this.toFloat(angle));
            info.setSpeed(this.toFloat(speed));
            return info;
         }

         return new GpsInfo("");
      }

      /**
       * Builds a record from separate decimal strings: latitude or longitude text that parses to
       * null becomes 0.0 before Converter.convert, and the hemisphere letters stay ' '.
       */
      @NotNull
      public final GpsInfo build(@NotNull String latStr, @NotNull String lonStr, @NotNull String angleStr, @NotNull String speedStr) {
         XLatLng latLng = Converter.convert(this.toDouble(latStr), this.toDouble(lonStr));
         GpsInfo info = new GpsInfo("");
         info.setLatitude(latLng.latitude);
         info.setLongitude(latLng.longitude);
         info.setAngle(this.toFloat(angleStr));
         info.setSpeed(this.toFloat(speedStr));
         return info;
      }

      /**
       * Returns the first character, so "N" and "North" both give 'N', and ' ' for empty text.
       */
      public final char toChar(@NotNull String string) {
         if(string.length() == 0) {
            return ' ';
         }

         char[] chars = string.toCharArray();
         return CharArrays.first(chars);
      }

      public final int toInt(@NotNull String string) {
         Integer value = IntParser.toIntOrNull(string);
         return value != null?value.intValue():0;
      }

      public final double toDouble(@NotNull String string) {
         Double value = NumberConverter.toDoubleOrNull(string);
         return value != null?value.doubleValue():0.0D;
      }

      public final float toFloat(@NotNull String string) {
         Float value = NumberConverter.toFloatOrNull(string);
         return value != null?value.floatValue():0.0F;
      }

      // converts an NMEA "(d)ddmm.mmmm" value with its hemisphere letter into signed decimal degrees
      public final double convertNMEACoordinate(@Nullable String coord, @Nullable String dir) {
         if(coord != null && coord.length() != 0 && dir != null && dir.length() != 0) {
            // Only N and S use two degree digits, and every other direction, such as E or W, takes
            // three. Example: "4807.038" with "N" gives 48 + 7.038/60 = 48.1173, and "01131.000"
            // with "W" gives 11 + 31/60 = 11.5167, which is then negated.
            int digit = !KotlinIntrinsics.areEqual(dir, "N") && !KotlinIntrinsics.areEqual(dir, "S")?3:2;
            // Non-numeric text, or text shorter than the degree digits, is logged and yields 0.0,
            // the value isEmpty treats as no position.
            try {
               double degrees = Integer.parseInt(coord.substring(0, digit)) + Double.parseDouble(coord.substring(digit)) / 60.0D;
               // The sign is negative only for S and W; any other letter keeps it positive.
               return !KotlinIntrinsics.areEqual(dir, "S") && !KotlinIntrinsics.areEqual(dir, "W")?degrees:-degrees;
            } catch (NumberFormatException e) {
               Logger.log("Error parsing coordinate: ", coord, e);
               return 0.0D;
            } catch (StringIndexOutOfBoundsException e) {
               Logger.log("Error parsing coordinate: ", coord, e);
               return 0.0D;
            }
         } else {
            // Null or empty input is reported through Checks.fail, and 0.0 is the result if that
            // call returns.
            Checks.fail("Invalid coordinate or direction");
            return 0.0D;
         }
      }

      private Companion() {
      }

      public Companion(ConstructorMarker constructorMarker) {
         this();
      }
   }
}
