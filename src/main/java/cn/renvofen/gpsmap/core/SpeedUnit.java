/*
 * Defines speed units, each with an integer storeValue and a display label, plus lookups in both
 * directions. AUTO carries storeValue 0 and the km/h label, and resolve turns it into KMH. parse
 * maps a fixed set of spellings to KMH or MPH and returns null for anything else. fromStoreValue
 * maps a stored integer back to a constant and falls back to KMH.
 */
package cn.renvofen.gpsmap.core;

import java.util.Locale;

import kotlin.enums.EnumEntriesKt;

import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;

/* compiled from: SpeedUnit.kt */
public enum SpeedUnit {
    /**
     * Store values 0, 1 and 2 are distinct, so fromStoreValue finds at most one match.
     */
    AUTO(0, "km/h"),
    KMH(1, "km/h"),
    MPH(2, "MPH");

    @NotNull
    private final String label;
    /**
     * Integer that fromStoreValue maps back to the constant.
     */
    private final int storeValue;

    private SpeedUnit(int storeValue, String label) {
        this.storeValue = storeValue;
        this.label = label;
    }

    @NotNull
    public final String getLabel() {
        return this.label;
    }

    public final int getStoreValue() {
        return this.storeValue;
    }

    @NotNull
    public final SpeedUnit resolve() {
        return this == AUTO ? KMH : this;
    }

    @NotNull
    public static EnumEntries<SpeedUnit> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static final Companion Companion = new Companion(null);

    /* compiled from: SpeedUnit.kt */
    @SourceDebugExtension("SMAP\nSpeedUnit.kt\nKotlin\n*S Kotlin\n*F\n+ 1 SpeedUnit.kt\ncn/rxt/gpsmap/core/SpeedUnit$Companion\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,101:1\n1310#2,2:102\n*S KotlinDebug\n*F\n+ 1 SpeedUnit.kt\ncn/rxt/gpsmap/core/SpeedUnit$Companion\n*L\n20#1:102,2\n*E\n")
    public static final class Companion {
        /**
         * Unlike RawSpeedUnit, this matches the whole trimmed, lower-cased text exactly rather
         * than by substring: " KM/H" gives KMH and "Miles" gives MPH, while "km/hr", an empty
         * string or null give null. It never returns AUTO.
         */
        @Nullable
        public final SpeedUnit parse(@Nullable String text) {
            String normalized;
            CharSequence input;
            String value = null;
            if (text != null && (input = StringsKt.trim(text)) != null) {
                String raw = input.toString();
                if (raw != null) {
                    normalized = raw.toLowerCase(Locale.ROOT);
                    value = normalized;
                }
            }
            if (value != null) {
                switch (value) {
                    case "kmh":
                        return SpeedUnit.KMH;
                    case "kph":
                        return SpeedUnit.KMH;
                    case "km":
                        return SpeedUnit.KMH;
                    case "mph":
                        return SpeedUnit.MPH;
                    case "km/h":
                        return SpeedUnit.KMH;
                    case "miles":
                        return SpeedUnit.MPH;
                    case "mile":
                        return SpeedUnit.MPH;
                }
                return null;
            }
            return null;
        }

        /**
         * Scans values() in declaration order and returns the first constant with that storeValue.
         * So 0 yields AUTO itself, unresolved, and an unknown value such as 7 yields KMH instead
         * of null.
         */
        @NotNull
        public final SpeedUnit fromStoreValue(int storeValue) {
            SpeedUnit result;
            SpeedUnit[] values = SpeedUnit.values();
            int length = values.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    result = null;
                    break;
                }
                SpeedUnit item = values[index];
                if (item.getStoreValue() == storeValue) {
                    result = item;
                    break;
                }
                index++;
            }
            SpeedUnit resolved = result;
            return resolved == null ? SpeedUnit.KMH : resolved;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }
}
