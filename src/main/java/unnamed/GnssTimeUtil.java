/*
 * Converts one batch of raw GNSS measurements and a receiver clock into a GnssObservation of
 * per-signal pseudoranges, Doppler and carrier values stamped with GPS-epoch time.
 * buildObservation derives corrected receiver time from the clock biases, turns each measurement
 * into a SatelliteMeasurement through toMeasurement, then keeps the pseudoranges grouped around
 * the best-supported one and marks the rest ambiguous. Bias values sit in static fields shared by
 * all callers and persist between calls until reset() clears them.
 */
package unnamed;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.security.gnssrtk.GnssObservation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GnssTimeUtil {
    public static final long NANOS_PER_MILLI = 1000000L;
    public static final long NANOS_PER_DAY = 86400000000000L;
    public static final long NANOS_PER_WEEK = 604800000000000L;
    public static final int[] CODE_OFFSET_TABLE = {1, -4, 5, 6, 1, -4, 5, 6, -2, -7, 0, -1, -2, -7, 0, -1, 4, -3, 3, 2, 4, -3, 3, 2};
    public static long cachedFullBiasNanos = -1;
    public static double cachedBiasNanos = -1.0;
    public static long fullBiasDeltaNanos = 0;
    public static boolean biasInitialized = false;
    public static Double cachedDfr = null;
    public static final long GPS_EPOCH_SECONDS = 315964800L;
    public static final long GPS_EPOCH_NANOS = TimeUnit.SECONDS.toNanos(GPS_EPOCH_SECONDS);

    public static long millisToGpsNanos(long systemTimeMillis) {
        // Adds 18 s (18,000,000,000 ns) and removes GPS_EPOCH_NANOS; for example systemTimeMillis
        // 315964800000 gives 18,000,000,000.
        long gpsTimeNanos = TimeUnit.MILLISECONDS.toNanos(systemTimeMillis) + 18000000000L - GPS_EPOCH_NANOS;
        return gpsTimeNanos;
    }

    public static long correctedTimeNanos(long timeNanos, long fullBiasNanos, double nanosOffset) {
        // Double.longValue truncates toward zero, so a 12.75 ns offset subtracts 12 ns; callers
        // carry the 0.75 ns fraction separately as phase.
        return timeNanos - fullBiasNanos - new Double(nanosOffset).longValue();
    }

    public static TimeSample toGpsTimestamp(long correctedTimeNanos, double phase) {
        TimeSample timeSample = new TimeSample();
        // For example 5,250,000,000 ns with phase 0.75 gives timestamp GPS_EPOCH_SECONDS + 5 and
        // seconds 0.25 + 7.5e-10.
        timeSample.timestamp = GPS_EPOCH_SECONDS + correctedTimeNanos / 1000000000L;
        timeSample.seconds = (correctedTimeNanos - TimeUnit.SECONDS.toNanos(correctedTimeNanos / 1000000000L)) * 1.0E-9d + phase * 1.0E-9d;
        return timeSample;
    }

    public static SatelliteMeasurement toMeasurement(AmapGnssMeasurement measurement, long correctedTimeNanos) {
        boolean ambiguity;
        // A zero state word has no bits set; such measurements yield null and buildObservation
        // skips them.
        if (measurement.state == 0) {
            return null;
        }
        // Ambiguous when neither bit 8 nor bit 128 of state is set; ambiguous pseudoranges are
        // later kept only modulo one millisecond.
        if ((measurement.state & 8) <= 0 && (measurement.state & 128) <= 0) {
            ambiguity = true;
        } else {
            ambiguity = false;
        }
        float carrierFreq = measurement.hasCarrierFrequencyHz() ? measurement.carrierFrequencyHz : 0.0f;
        int svid = measurement.svid;
        int constellationType = measurement.constellationType;
        long receivedSvTimeUncertaintyNanos = measurement.receivedSvTimeUncertaintyNanos;
        double pseudorangeRateUncertaintyMetersPerSecond = measurement.pseudorangeRateUncertaintyMetersPerSecond;
        SatelliteSignal satelliteSignal = new SatelliteSignal(constellationType, carrierFreq, measurement.codeType, svid, correctedTimeNanos);
        String signalName = satelliteSignal.getSignalName();
        if ("null".equals(signalName)) {
            return null;
        }
        double carrierFreq2 = satelliteSignal.getFrequency();
        String code = satelliteSignal.getCode();
        long rawPrOffset = new Double(measurement.timeOffsetNanos).longValue();
        // Pseudorange as a time difference: truncated timeOffsetNanos plus the signal's time
        // offset, minus receivedSvTimeNanos.
        long pseudorangeNanos = (rawPrOffset + satelliteSignal.getTimeOffset()) - measurement.receivedSvTimeNanos;
        if (ambiguity) {
            // Keeps only the sub-millisecond part, so 67,250,000 ns becomes 250,000 ns; Java's
            // remainder keeps the sign, so negatives stay negative.
            pseudorangeNanos = pseudorangeNanos - ((pseudorangeNanos / NANOS_PER_MILLI) * NANOS_PER_MILLI);
        } else if (measurement.constellationType == 3) {
            if (pseudorangeNanos > NANOS_PER_DAY / 2) {
                pseudorangeNanos -= NANOS_PER_DAY;
            } else if (pseudorangeNanos < (-NANOS_PER_DAY) / 2) {
                pseudorangeNanos += NANOS_PER_DAY;
            }
        } else if (pseudorangeNanos > NANOS_PER_WEEK / 2) {
            // For example 604,799,930,000,000 ns exceeds half a week and becomes -70,000,000 ns.
            pseudorangeNanos -= NANOS_PER_WEEK;
        } else if (pseudorangeNanos < (-NANOS_PER_WEEK) / 2) {
            pseudorangeNanos += NANOS_PER_WEEK;
        }
        // Multiplies by 0.299792458 m per ns, the distance light covers in a nanosecond; 250,000
        // ns gives about 74,948 m.
        double pseudorangeMeters = pseudorangeNanos * 0.29979245800000004d;
        if (ambiguity) {
            // 299792.458 m is one light-millisecond, matching the 1 ms remainder taken above.
            pseudorangeMeters = pseudorangeMeters % 299792.458d;
        }
        double deltaRange = measurement.pseudorangeRateMetersPerSecond;
        double carrierPhase = measurement.accumulatedDeltaRangeMeters;
        // Doppler is minus the range rate over the wavelength c/f, and 0 when the frequency is
        // unknown; at 1.5e9 Hz a 100 m/s rate gives about -500.3 Hz.
        double doppler = carrierFreq2 != 0.0d ? (-deltaRange) / (2.99792458E8d / carrierFreq2) : 0.0d;
        SatelliteMeasurement satelliteMeasurement = new SatelliteMeasurement(code, signalName, pseudorangeMeters, measurement.cn0DbHz, doppler, deltaRange, carrierPhase, carrierFreq2, measurement.accumulatedDeltaRangeState, pseudorangeRateUncertaintyMetersPerSecond, receivedSvTimeUncertaintyNanos);
        satelliteMeasurement.status = ambiguity ? 1 : 0;
        satelliteMeasurement.flag = 0;
        return satelliteMeasurement;
    }

    public static GnssObservation buildObservation(List<AmapGnssMeasurement> measurements, AmapGnssClock clock, long systemTimeMillis, boolean abUpdate) {
        long correctedTimeNanos;
        double phase;
        GnssObservation observation;
        // Needs SDK 26 or later plus non-null measurements and clock; otherwise the log branch
        // below runs and null is returned.
        if (DeviceUtils.getSdkInt() >= 26 && measurements != null && clock != null) {
            GnssObservation observation2 = new GnssObservation();
            HashMap<String, SatelliteMeasurement> validMeasurements = new HashMap<>();
            // Biases are read from the clock on the first call and on every call with abUpdate
            // false; with abUpdate true, later calls reuse the cached pair.
            if (!biasInitialized || !abUpdate) {
                if (clock.hasFullBiasNanos() && clock.hasBiasNanos()) {
                    biasInitialized = true;
                    cachedFullBiasNanos = clock.fullBiasNanos;
                    cachedBiasNanos = clock.biasNanos;
                    fullBiasDeltaNanos = 0L;
                    correctedTimeNanos = correctedTimeNanos(clock.timeNanos, cachedFullBiasNanos, cachedBiasNanos);
                    double nanosOffset = cachedBiasNanos;
                    // phase is the fractional nanosecond dropped by correctedTimeNanos: biasNanos
                    // 12.75 gives 0.75, and -0.3 gives -0.3 because the cast truncates toward
                    // zero.
                    phase = nanosOffset - new Double(nanosOffset).longValue();
                } else {
                    // Without both biases the time comes from system time with no phase, and
                    // biasInitialized stays false, so the next call tries the clock again.
                    correctedTimeNanos = millisToGpsNanos(systemTimeMillis);
                    phase = 0.0d;
                }
            } else {
                long correctedTimeNanos2 = correctedTimeNanos(clock.timeNanos, cachedFullBiasNanos, cachedBiasNanos);
                double nanosOffset2 = cachedBiasNanos;
                double phase2 = nanosOffset2 - new Double(nanosOffset2).longValue();
                if (clock.hasFullBiasNanos()) {
                    // Only the change in full bias is recorded; the time above still uses the
                    // cached biases, not the new clock value.
                    fullBiasDeltaNanos = clock.fullBiasNanos - cachedFullBiasNanos;
                }
                correctedTimeNanos = correctedTimeNanos2;
                phase = phase2;
            }
            TimeSample timeSample = toGpsTimestamp(correctedTimeNanos, phase);
            for (AmapGnssMeasurement amapGnssMeasurement : measurements) {
                SatelliteMeasurement measurement = toMeasurement(amapGnssMeasurement, correctedTimeNanos);
                if (measurement != null) {
                    // Measurements sharing a code and signal name collide on this key, and the
                    // later one replaces the earlier.
                    validMeasurements.put(measurement.code + "_" + measurement.signalName, measurement);
                }
            }
            String maxKey = "";
            double maxPR = 0.0d;
            int maxSatellite = 0;
            // Pick the unambiguous measurement with the most neighbours within half a light-second
            for (Map.Entry<String, SatelliteMeasurement> candidate : validMeasurements.entrySet()) {
                if (candidate.getValue().status != 1) {
                    String tempKey = candidate.getKey();
                    double pseudorange = candidate.getValue().pseudorange;
                    int satelliteCounter = 0;
                    for (Map.Entry<String, SatelliteMeasurement> entry : validMeasurements.entrySet()) {
                        // Bounds are strict on both sides; ambiguous entries and the candidate
                        // itself never count as neighbours.
                        if (entry.getValue().status != 1 && !entry.getKey().equals(tempKey) && pseudorange - 149896229.0d < entry.getValue().pseudorange && entry.getValue().pseudorange < pseudorange + 149896229.0d) {
                            satelliteCounter++;
                        }
                    }
                    // Strictly greater, so on a tie the first candidate in HashMap iteration
                    // order, which is unspecified, wins.
                    if (satelliteCounter > maxSatellite) {
                        maxKey = tempKey;
                        maxPR = pseudorange;
                        maxSatellite = satelliteCounter;
                    }
                }
            }
            // Zero means no two unambiguous pseudoranges lie near each other, or there are none,
            // so every measurement is kept unchanged.
            if (maxSatellite == 0) {
                for (Map.Entry<String, SatelliteMeasurement> entry2 : validMeasurements.entrySet()) {
                    observation2.c.add(entry2.getValue());
                }
                observation = observation2;
            } else {
                Iterator<Map.Entry<String, SatelliteMeasurement>> it3 = validMeasurements.entrySet().iterator();
                while (it3.hasNext()) {
                    Map.Entry<String, SatelliteMeasurement> entry3 = it3.next();
                    if (entry3.getKey().equals(maxKey)) {
                        observation2.c.add(entry3.getValue());
                    } else if (entry3.getValue().status == 1) {
                        observation2.c.add(entry3.getValue());
                    } else if (maxPR - 149896229.0d < entry3.getValue().pseudorange && entry3.getValue().pseudorange < maxPR + 149896229.0d) {
                        observation2.c.add(entry3.getValue());
                    } else {
                        // Outliers of the chosen group are demoted like ambiguous readings: status
                        // 1 and the pseudorange reduced modulo one light-millisecond.
                        entry3.getValue().status = 1;
                        entry3.getValue().pseudorange %= 299792.458d;
                        observation2.c.add(entry3.getValue());
                    }
                }
                observation = observation2;
            }
            // a must be set before hasExcessiveOutliers, which iterates indices below a.
            observation.a = observation.c.size();
            observation.b = timeSample;
            if (cachedDfr != null && hasExcessiveOutliers(observation)) {
                // Too many Doppler outliers discard the whole observation: the event is reported
                // and null is returned.
                Stat.report(100711);
                if (DeviceUtils.getLogLevel() == 8) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("mDfr:");
                    builder.append(cachedDfr);
                    Logger.log("gnssconvert", builder.toString());
                }
                return null;
            }
            return observation;
        }
        if (DeviceUtils.getLogLevel() == 8) {
            StringBuilder builder2 = new StringBuilder();
            builder2.append("measurements is null:");
            builder2.append(measurements == null);
            builder2.append(", clok is null:");
            builder2.append(clock == null);
            Logger.log("gnssconvert", builder2.toString());
        }
        return null;
    }

    public static void reset() {
        // Restores the sentinels, so the next buildObservation reads biases from the clock afresh.
        fullBiasDeltaNanos = 0L;
        cachedFullBiasNanos = -1L;
        cachedBiasNanos = -1.0d;
        biasInitialized = false;
        cachedDfr = null;
    }

    public static boolean hasExcessiveOutliers(GnssObservation observation) {
        int prOutlierCount = 0;
        int totalCount = 0;
        for (int i = 0; i < observation.a; i++) {
            // Counts entries whose Doppler differs from cachedDfr by more than 1000; cachedDfr
            // must be non-null, which buildObservation checks first.
            if (Math.abs(observation.c.get(i).dopplerShift - cachedDfr.doubleValue()) > 1000.0d) {
                prOutlierCount++;
            }
            totalCount++;
        }
        // True only with more than 2 outliers, more than 3 entries and fewer than 4 inliers: 6
        // entries with 3 outliers gives true, with 2 outliers gives false.
        boolean isAbnormality = prOutlierCount > 2 && totalCount > 3 && totalCount - prOutlierCount < 4;
        return isAbnormality;
    }
}
