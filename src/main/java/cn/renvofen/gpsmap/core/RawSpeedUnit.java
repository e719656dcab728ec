package cn.renvofen.gpsmap.core;

import java.util.Locale;

import kotlin.enums.a_2;

import unnamed.p81;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import unnamed.uq0;
import org.jetbrains.annotations.Nullable;

public enum RawSpeedUnit {
    KNOT,
    KMH,
    MPH;

    @NotNull
    public static p81<RawSpeedUnit> getEntries() {
        return $ENTRIES;
    }

    private static final p81 $ENTRIES = a_2.c(values());

    @NotNull
    public static final Companion Companion = new Companion(null);

    /** Companion.parse for Kotlin callers (RawSpeedUnit.from(text)). */
    @NotNull
    public static RawSpeedUnit from(@Nullable String text) {
        return Companion.parse(text);
    }

    public static final class Companion {
        @NotNull
        public final RawSpeedUnit parse(@Nullable String text) {
            CharSequence input;
            String normalized = null;
            if (text != null && (input = StringsKt.trim(text)) != null) {
                normalized = input.toString();
            }
            if (normalized != null) {
                // Locale.ROOT keeps case folding independent of the device language.
                normalized = normalized.toLowerCase(Locale.ROOT);
            }
            if (normalized == null) {
                return RawSpeedUnit.KNOT;
            }
            String value = normalized;
            if (value.length() == 0) {
                return RawSpeedUnit.KNOT;
            }
            // The MPH checks run before "km", so text that matches both resolves to MPH.
            if (StringsKt.contains(value, "mph", false) || StringsKt.contains(value, "mile", false)) {
                return RawSpeedUnit.MPH;
            }
            if (StringsKt.contains(value, "km", false)) {
                return RawSpeedUnit.KMH;
            }
            return RawSpeedUnit.KNOT;
        }

        public Companion(uq0 defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }
}
