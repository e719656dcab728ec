/*
 * Maps free-form unit text to KNOT, KMH or MPH by substring matching, defaulting to KNOT.
 * RawSpeedUnit.from and Companion.parse share one implementation, and getEntries lists the
 * constants in declaration order.
 */
package cn.renvofen.gpsmap.core;

import java.util.Locale;

import kotlin.enums.EnumEntriesKt;

import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import kotlin.enums.EnumEntries;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum RawSpeedUnit {
    KNOT,
    KMH,
    MPH;

    @NotNull
    public static EnumEntries<RawSpeedUnit> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static final Companion Companion = new Companion(null);

    /** Companion.parse for Kotlin callers (RawSpeedUnit.from(text)). */
    @NotNull
    public static RawSpeedUnit from(@Nullable String text) {
        return Companion.parse(text);
    }

    public static final class Companion {
        /**
         * Trims the text and lower-cases it with Locale.ROOT. It then returns KNOT for null or
         * empty input, MPH if the text contains "mph" or "mile", KMH if it contains "km", and KNOT
         * otherwise. The MPH test runs first, so " KMPH " becomes "kmph" and yields MPH, while
         * "Km/H" yields KMH and "knots" yields KNOT.
         */
        @NotNull
        public final RawSpeedUnit parse(@Nullable String text) {
            CharSequence input;
            String normalized = null;
            if (text != null && (input = StringsKt.trim(text)) != null) {
                normalized = input.toString();
            }
            if (normalized != null) {
                normalized = normalized.toLowerCase(Locale.ROOT);
            }
            if (normalized == null) {
                return RawSpeedUnit.KNOT;
            }
            String value = normalized;
            if (value.length() == 0) {
                return RawSpeedUnit.KNOT;
            }
            if (StringsKt.contains(value, "mph", false) || StringsKt.contains(value, "mile", false)) {
                return RawSpeedUnit.MPH;
            }
            if (StringsKt.contains(value, "km", false)) {
                return RawSpeedUnit.KMH;
            }
            return RawSpeedUnit.KNOT;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }
}
