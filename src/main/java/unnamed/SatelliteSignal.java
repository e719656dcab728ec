/*
 * Takes one GNSS measurement, given as constellation, carrier frequency, band identifier,
 * satellite id and GPS time. From it, it works out a two-character signal code, a satellite code
 * such as G5, a frequency and a time offset. The constructor calls resolve, which sets code and
 * timeOffset for the constellation and then calls that constellation's resolver. Each resolver
 * matches the frequency within 1 MHz and may fill in a default frequency. Input that matches
 * nothing gives the string "null".
 */
package unnamed;

import static android.location.GnssStatus.CONSTELLATION_BEIDOU;
import static android.location.GnssStatus.CONSTELLATION_GALILEO;
import static android.location.GnssStatus.CONSTELLATION_GLONASS;
import static android.location.GnssStatus.CONSTELLATION_GPS;
import static android.location.GnssStatus.CONSTELLATION_IRNSS;
import static android.location.GnssStatus.CONSTELLATION_QZSS;
import static android.location.GnssStatus.CONSTELLATION_SBAS;

public class SatelliteSignal {

    /**
     * Stays "null" when resolve finds no match.
     */
    public String signalName = "null";

    public float frequency = 0.0f;

    public long timeOffset = 0;

    public String code;

    /**
     * One day in nanoseconds; WEEK_NANOS is seven days.
     */
    public static final long DAY_NANOS = 86_400_000_000_000L;

    public static final long WEEK_NANOS = DAY_NANOS * 7;
    // GLONASS频道号历表
    public static final int[] CHANNEL_TABLE = { 1, -4, 5, 6, 1, -4, 5, 6, -2, -7, 0, -1,
            -2, -7, 0, -1, 4, -3, 3, 2, 4, -3, 3, 2
    };

    public SatelliteSignal(int constellationType, float frequencyHz,
                           String lLCarrierPhaseBandIdentifier, int satelliteId, long gpsTimeNanos) {
        signalName = resolve(constellationType, frequencyHz,
                lLCarrierPhaseBandIdentifier, satelliteId, gpsTimeNanos);
        // This runs after resolve. A frequency of 1 MHz or more therefore replaces any value a
        // resolver set, and only near-zero input keeps the resolver's default.
        if (Math.abs(frequencyHz - 0) >= 1000000) {
            frequency = frequencyHz;
        }
    }

    public String resolve(int constellationType, float frequencyHz, String lLaneBandId, int satelliteId, long gpsTimeNanos) {
        // An id of zero or less gives "null" and leaves code and timeOffset unset.
        if (satelliteId <= 0) {
            return "null";
        }
        switch (constellationType) {
            case CONSTELLATION_GPS:
                code = "G" + satelliteId;
                // Time of week: GPS time modulo one week, never negative, even when the input is
                // negative.
                timeOffset = floorMod(gpsTimeNanos, WEEK_NANOS);

                return resolveGps(frequencyHz, lLaneBandId, satelliteId);
            case CONSTELLATION_SBAS:
                // Ids of 120 and up are lowered by 100, so 133 gives S33.
                if (satelliteId >= 120) {
                    satelliteId -= 100;
                }
                code = "S" + satelliteId;
                timeOffset = floorMod(gpsTimeNanos, WEEK_NANOS);

                return resolveSbas(frequencyHz, lLaneBandId, satelliteId);
            case CONSTELLATION_GLONASS:
                code = "R" + satelliteId;
                // GLONASS uses time of day plus a fixed offset, not time of week.
                timeOffset = floorMod(gpsTimeNanos, DAY_NANOS) + 10_782_000_000_000L;

                return resolveGlonass(frequencyHz, lLaneBandId, satelliteId);
            case CONSTELLATION_QZSS:
                if (satelliteId >= 193) {
                    // Ids of 193 and up are lowered by 192, so 193 gives J1.
                    satelliteId -= 192;
                }
                code = "J" + satelliteId;
                timeOffset = floorMod(gpsTimeNanos, WEEK_NANOS);

                return resolveQzss(frequencyHz, lLaneBandId, satelliteId);
            case CONSTELLATION_BEIDOU:
                code = "C" + satelliteId;
                // The fixed offset is subtracted after the weekly reduction, so early in a week
                // the result can be negative.
                timeOffset = floorMod(gpsTimeNanos, WEEK_NANOS) - 14_000_000_000L;

                return resolveBds(frequencyHz, lLaneBandId, satelliteId);
            case CONSTELLATION_GALILEO:
                code = "E" + satelliteId;
                timeOffset = floorMod(gpsTimeNanos, WEEK_NANOS);

                return resolveGalileo(frequencyHz, lLaneBandId, satelliteId);
            case CONSTELLATION_IRNSS:
                code = "I" + satelliteId;
                timeOffset = floorMod(gpsTimeNanos, WEEK_NANOS);

                return resolveIrnss(frequencyHz, lLaneBandId, satelliteId);
            default:
                return "null";
        }
    }
    /**
     * Rounds toward negative infinity: floorDiv(-7, 2) is -4, where plain division gives -3.
     */
    public static long floorDiv(long x, long y) {
        long r = x / y;
        // if the signs are different and modulo not zero, round down
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return r;
    }

    public static long floorMod(long x, long y) {
        // The result takes the sign of y, so floorMod(-7, 2) is 1.
        return x - floorDiv(x, y) * y;
    }

    public String getSignalName() {
        return signalName;
    }

    public float getFrequency() {
        return frequency;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public String getCode() {
        return code;
    }

    public String resolveGps(float frequencyHz, String lLaneBandId, int satelliteId) {
        // Each carrier matches within 1 MHz. On the second carrier, band id Q gives 5Q and
        // anything else gives 5I.
        if (Math.abs(frequencyHz - 1575420000) < 1000000) {
            return "1C";
        }
        if (Math.abs(frequencyHz - 1176450000) < 1000000) {
            if ("Q".equals(lLaneBandId)){
                return "5Q";
            }
            return "5I";
        }
        // A frequency under 1 MHz falls back to 1C and sets frequency to 1575420000 Hz.
        if (Math.abs(frequencyHz - 0) < 1000000) {
            frequency = 1575420000;
            return "1C";
        }
        return "null";
    }

    public String resolveGlonass(float frequencyHz, String lLaneBandId, int satelliteId) {
        // Cuts the frequency to whole MHz, so anything from 1598 to 1605 MHz counts as this band,
        // whatever the channel.
        int index = (int) (frequencyHz / 1000000.0);
        if (1598 <= index && index <= 1605) {
            if (satelliteId <= 24) {

                // The frequency is 1602 MHz plus 562.5 kHz times the channel that CHANNEL_TABLE
                // gives for id minus one. For example, id 2 has channel -4, which gives about
                // 1599.75 MHz. Ids above 24 get 0.
                frequency = 1602000000f + 562500f * CHANNEL_TABLE[satelliteId - 1];
            } else {
                frequency = 0f;
            }
            return "1C";
        }
        if (Math.abs(frequencyHz - 0) < 1000000) {
            frequency = 1575420000;
            return "1C";
        }
        return "null";
    }

    public String resolveGalileo(float frequencyHz, String lLaneBandId, int satelliteId) {
        if (Math.abs(frequencyHz - 1575420000) < 1000000) {
            // Band id A gives 1A, and anything else gives 1C.
            return "A".equals(lLaneBandId) ? "1A" : "1C";
        }
        if (Math.abs(frequencyHz - 1207140000) < 1000000) {
            return "7X";
        }
        if (Math.abs(frequencyHz - 1176450000) < 1000000) {
            if ("Q".equals(lLaneBandId)){
                return "5Q";
            }
            return "5I";
        }
        if (Math.abs(frequencyHz - 0) < 1000000) {
            frequency = 1575420000;
            return "1C";
        }
        return "null";
    }

    public String resolveQzss(float frequencyHz, String lLaneBandId, int satelliteId) {
        if (Math.abs(frequencyHz - 1575420000) < 1000000) {
            return "1C";
        }
        if (Math.abs(frequencyHz - 1176450000) < 1000000) {
            if ("Q".equals(lLaneBandId)){
                return "5Q";
            }
            return "5I";
        }
        if (Math.abs(frequencyHz - 0) < 1000000) {
            frequency = 1575420000;
            return "1C";
        }
        return "null";
    }

    public String resolveSbas(float frequencyHz, String lLaneBandId, int satelliteId) {
        if (Math.abs(frequencyHz - 1575420000) < 1000000) {
            return "1C";
        }
        if (Math.abs(frequencyHz - 0) < 1000000) {
            frequency = 1575420000;
            return "1C";
        }
        return "null";
    }

    public String resolveBds(float frequencyHz, String lLaneBandId, int satelliteId) {
        // The three carriers give 1D, 2I and 5D in turn. Near-zero input falls back to 2I and
        // fills in its frequency.
        if (Math.abs(frequencyHz - 1575420000) < 1000000) {
            return "1D";
        }
        if (Math.abs(frequencyHz - 1561098000) < 1000000) {
            return "2I";
        }
        if (Math.abs(frequencyHz - 1176450000) < 1000000) {
            return "5D";
        }
        if (Math.abs(frequencyHz - 0) < 1000000) {
            frequency = 1561098000;
            return "2I";
        }
        return "null";
    }

    public String resolveIrnss(float frequencyHz, String lLaneBandId, int satelliteId) {
        // Only one carrier is recognised, and near-zero input falls back to it.
        if (Math.abs(frequencyHz - 1176450000) < 1000000) {
            return "5C";
        }
        if (Math.abs(frequencyHz - 0) < 1000000) {
            frequency = 1176450000;
            return "5C";
        }
        return "null";
    }
}
