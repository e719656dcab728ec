/*
 * Holds one live position fix parsed from a whitespace-separated text line: latitude, longitude,
 * speed with its unit, angle and altitude text. Companion.parse splits the line, hands the two
 * coordinate tokens to parseCoordinate, then checks speed, unit and angle in turn. It returns null
 * at the first invalid required field. Objects are immutable; copy and copyWithDefaults build
 * changed copies, and equals, hashCode and toString cover all six fields.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HaiSiLiveGps {
    /**
     * Negative latitude means a south label and negative longitude a west label, as
     * parseCoordinate produces them; the constructor itself checks no ranges.
     */
    public final double latitude;
    public final double longitude;

    public final double speed;
    @NotNull
    public final String speedUnit;
    public final double angle;
    /**
     * Altitude is kept as the original token text, or as an empty string when that token was not a
     * finite number; it is never stored as a double.
     */
    @NotNull
    public final String altitude;

    @NotNull
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public HaiSiLiveGps(double latitude, double longitude, double speed, @NotNull String speedUnit, double angle, @NotNull String altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.speedUnit = speedUnit;
        this.angle = angle;
        this.altitude = altitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final double getSpeed() {
        return this.speed;
    }

    @NotNull
    public final String getSpeedUnit() {
        return this.speedUnit;
    }

    public final double getAngle() {
        return this.angle;
    }

    @NotNull
    public final String getAltitude() {
        return this.altitude;
    }



    @SourceDebugExtension("SMAP\nHaiSiLiveGps.kt\nKotlin\n*S Kotlin\n*F\n+ 1 HaiSiLiveGps.kt\ncom/rxt/haisicase/HaiSiLiveGps$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,40:1\n1#2:41\n*E\n")
    public static final class Companion {
        public Companion() {
        }

        // 解析形如 "... N:纬度 E:经度 速度 单位 角度 海拔" 的实时定位文本
        @Nullable
        public final HaiSiLiveGps parse(@NotNull String raw) {
            String clean = StringsKt.trim(raw).toString();
            // After trimming, the line is split on runs of whitespace. Tokens 0 and 1 are skipped,
            // tokens 2 to 7 are latitude, longitude, speed, unit, angle and altitude, and anything
            // after token 7 is ignored. Example: "a b N:22.5 E:113.9 12 KM/H 90 35.2" yields 22.5,
            // 113.9, 12.0, "km/h", 90.0 and "35.2".
            List<String> parts = new Regex("\\s+").split(clean, 0);
            if (parts.size() < 8) {
                return null;
            }
            Double latValue = parseCoordinate(parts.get(2), "N", "S", 90.0);
            if (latValue == null) {
                return null;
            }
            double lat = latValue;
            Double lngValue = parseCoordinate(parts.get(3), "E", "W", 180.0);
            if (lngValue == null) {
                return null;
            }
            double lng = lngValue;
            // A fix at exactly 0,0 is rejected; since -0.0 == 0.0 in Java, "S:0 W:0" is rejected
            // too.
            if (lat == 0.0 && lng == 0.0) {
                return null;
            }
            Double speedValue = NumberUtils.toDoubleOrNull(parts.get(4));
            // Math.abs(x) <= Double.MAX_VALUE is false for NaN and both infinities, so only
            // finite, non-negative speeds pass.
            if (speedValue == null || !(Math.abs(speedValue) <= Double.MAX_VALUE) || !(speedValue >= 0.0)) {
                return null;
            }
            double speed = speedValue;
            // Lowercased with Locale.ROOT so the result does not depend on the device locale. A
            // unit failing both Intrinsics.areEqual checks yields null.
            String u = parts.get(5).toLowerCase(Locale.ROOT);
            String unit;
            if (Intrinsics.areEqual(u, "km/h")) {
                unit = "km/h";
            } else {
                if (!Intrinsics.areEqual(u, "mph")) {
                    return null;
                }

                unit = "mph";
            }
            Double angleValue = NumberUtils.toDoubleOrNull(parts.get(6));
            // The angle must be finite and within 0 to 360 inclusive, so both 0 and 360 are
            // accepted.
            if (angleValue == null || !(Math.abs(angleValue) <= Double.MAX_VALUE) || !(0.0 <= angleValue)
                    || !(angleValue <= 360.0)) {
                return null;
            }
            double angle = angleValue;
            String altitude = "";
            Double altitudeValue = NumberUtils.toDoubleOrNull(parts.get(7));
            // Altitude is optional: a missing-value or non-finite token keeps the empty string
            // instead of rejecting the fix, and a valid token is stored as written, not
            // reformatted.
            if (altitudeValue != null && Math.abs(altitudeValue) <= Double.MAX_VALUE) {
                altitude = parts.get(7);
            }
            return new HaiSiLiveGps(lat, lng, speed, unit, angle, altitude);
        }

        // 解析 "标签:数值"，负向标签返回负值
        public static final Double parseCoordinate(String text, String posLabel, String negLabel, double limit) {
            // With a limit of 2 the text splits only at the first colon, so "N:1:2" gives the
            // value text "1:2", which is rejected unless it parses as one number.
            List parts = StringsKt.split(text, new char[]{':'}, false, 2);
            if (parts.size() != 2) {
                return null;
            } else {
                // The label is upper-cased, so "s:33.9" works like "S:33.9". posLabel and negLabel
                // are compared as passed, so they must already be upper case.
                String tag = ((String)parts.get(0)).toUpperCase(Locale.ROOT);
                if (!Intrinsics.areEqual(tag, posLabel) && !Intrinsics.areEqual(tag, negLabel)) {
                    return null;
                } else {
                    Double value = NumberUtils.toDoubleOrNull((String)parts.get(1));
                    if (value == null) {
                        return null;
                    } else {
                        double number = value;
                        // The number itself must be finite and within 0 to limit, and the sign
                        // comes only from the label. So "S:33.9" gives -33.9, while "N:-5" is
                        // rejected.
                        if (Math.abs(number) <= Double.MAX_VALUE && 0.0 <= number && number <= limit) {
                            return Intrinsics.areEqual(tag, negLabel) ? Double.valueOf(-number) : value;
                        } else {
                            return null;
                        }
                    }
                }
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    @NotNull
    public final String readAltitude() {
        return altitude;
    }

    @NotNull
    public final HaiSiLiveGps copy(double latitude, double longitude, double speed, @NotNull String speedUnit, double angle, @NotNull String altitude) {
        return new HaiSiLiveGps(latitude, longitude, speed, speedUnit, angle, altitude);
    }

    /**
     * Each set bit of mask replaces the matching argument with the value from gps: 1 latitude, 2
     * longitude, 4 speed, 8 speedUnit, 16 angle, 32 altitude; marker is not read. Example: mask 5
     * takes latitude and speed from gps and the other four fields from the arguments.
     */
    public static HaiSiLiveGps copyWithDefaults(HaiSiLiveGps gps, double latitude, double longitude, double speed, String speedUnit, double angle, String altitude, int mask, Object marker) {
        if ((mask & 1) != 0) {
            latitude = gps.latitude;
        }

        if ((mask & 2) != 0) {
            longitude = gps.longitude;
        }

        if ((mask & 4) != 0) {
            speed = gps.speed;
        }

        if ((mask & 8) != 0) {
            speedUnit = gps.speedUnit;
        }

        if ((mask & 16) != 0) {
            angle = gps.angle;
        }

        if ((mask & 32) != 0) {
            altitude = gps.altitude;
        }

        return gps.copy(latitude, longitude, speed, speedUnit, angle, altitude);
    }

    @Override
    @NotNull
    public String toString() {
        return "HaiSiLiveGps(latitude=" + this.latitude + ", longitude=" + this.longitude + ", speed=" + this.speed + ", speedUnit=" + this.speedUnit + ", angle=" + this.angle + ", altitude=" + this.altitude + ")";
    }

    @Override
    public int hashCode() {
        // Combines the same six fields equals compares, in the same order and with multiplier 31,
        // so equal objects hash equally.
        int result = Double.hashCode(this.latitude);
        result = result * 31 + Double.hashCode(this.longitude);
        result = result * 31 + Double.hashCode(this.speed);
        result = result * 31 + this.speedUnit.hashCode();
        result = result * 31 + Double.hashCode(this.angle);
        result = result * 31 + this.altitude.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof HaiSiLiveGps)) {
            return false;
        } else {
            HaiSiLiveGps gps = (HaiSiLiveGps)other;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches how Double.hashCode treats them.
            if (Double.compare(this.latitude, gps.latitude) != 0) {
                return false;
            } else if (Double.compare(this.longitude, gps.longitude) != 0) {
                return false;
            } else if (Double.compare(this.speed, gps.speed) != 0) {
                return false;
            } else if (!Intrinsics.areEqual(this.speedUnit, gps.speedUnit)) {
                return false;
            } else if (Double.compare(this.angle, gps.angle) != 0) {
                return false;
            } else {
                return Intrinsics.areEqual(this.altitude, gps.altitude);
            }
        }
    }

    public final double readLatitude() {
        return this.latitude;
    }

    public final double readLongitude() {
        return this.longitude;
    }

    public final double readSpeed() {
        return this.speed;
    }

    @NotNull
    public final String readSpeedUnit() {
        return this.speedUnit;
    }

    public final double readAngle() {
        return this.angle;
    }

}
