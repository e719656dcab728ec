/*
 * Shifts longitude and latitude pairs by a polynomial-and-sine offset plus pseudo-random jitter,
 * and estimates the reverse shift. One shared GeoTimeCalculator does the work: its constructor
 * clears the time cache, then calibrate runs convert in mode 0 to seed the jitter state, which
 * each in-range mode 1 call then advances. Degrees travel as fixed-point values scaled by 3686400
 * from convertToInt through convertFixedPoint into convert and back. offsetInChina turns a forward
 * result f(p) into 2p - f(p), while offsetIfInChina keeps f(p).
 */
package unnamed;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Calendar;

public class CoordinateTransform {

    public static final GeoTimeCalculator converter = new GeoTimeCalculator();

    public static class GeoTimeCalculator {
        /**
         * Days before the first of each month, indexed by month - 1; March gives 59 here and 60 in
         * DAYS_LEAP.
         */
        public static char[] DAYS_COMMON = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        public static char[] DAYS_LEAP = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
        public int cachedDay;
        public int cachedMillis;
        public int dayOffset;
        public int lastInput;
        public int lastInputCopy;
        public double randomState;
        public double originX;
        public double targetX;
        public double originY;
        public double targetY;

        // Sine by Taylor series after reducing the angle to [0, pi]
        public final double sine(double x) {
            int negate = 0;
            int negative;
            if (x < 0.0d) {
                x = -x;
                negative = 1;
            } else {
                negative = 0;
            }
            // Drops whole turns by truncating x / 2pi; for example 7 becomes about 0.717.
            double reduced = x - (int) (x / 6.28318530717959d) * 6.28318530717959d;
            // Above pi, subtracting pi flips the sign of the sine; for a negative input the two
            // flips cancel, so negate stays 0.
            if (!(reduced <= 3.141592653589793d)) {
                reduced -= 3.141592653589793d;
                if (negative != 1) {
                    if (negative == 0) {
                        negate = 1;
                    } else {
                        negate = negative;
                    }
                }
            } else {
                negate = negative;
            }
            double x2 = reduced * reduced;
            double x3 = x2 * reduced;
            double x5 = x3 * x2;
            double x7 = x5 * x2;
            double x9 = x7 * x2;
            // Odd Taylor terms up to the eleventh power. Example: sine(-4) reduces 4 to about
            // 0.858, keeps negate at 0 and returns about 0.757, matching sin(-4).
            double result = 2.75573192239859e-06d * x9 + x5 * 0.00833333333333333d + reduced - x3 * 0.166666666666667d
                    - x7 * 0.000198412698412698d - x9 * x2 * 2.50521083854417e-08d;
            return negate == 1 ? -result : result;
        }

        /**
         * Converts an offset to degrees of longitude at latitude lat by dividing by cos(lat) *
         * 6378245 / sqrt(1 - 0.00669342 sin^2(lat)) and by pi / 180; convert feeds it the
         * longitude shift.
         */
        public final double latOffset(double lat, double longNo) {
            double radLat = lat * 0.0174532925199433d;
            double sinLat = sine(radLat);
            double factor = 1.0d - sine(radLat) * (sinLat * 0.00669342d);
            double sqrt = Math.sqrt(factor);
            if (factor != sqrt) {
                sqrt = Math.sqrt(factor);
            }
            return (longNo * 180.0d) / ((Math.cos(radLat) * (6378245.0d / sqrt)) * 3.1415926d);
        }

        /**
         * Converts an offset to degrees of latitude by dividing by 6335552.7273521 / (factor *
         * sqrt(factor)), with the same factor as latOffset, and by pi / 180; convert feeds it the
         * latitude shift.
         */
        public final double lonOffset(double lat, double longNo) {
            double radLat = lat * 0.0174532925199433d;
            double scaledSin = sine(radLat) * 0.00669342d;
            double factor = 1.0d - sine(radLat) * scaledSin;
            double sqrt = Math.sqrt(factor);
            double root = sqrt != factor ? Math.sqrt(factor) : sqrt;
            return (longNo * 180.0d) / ((6335552.7273521d / (factor * root)) * 3.1415926d);
        }

        /**
         * Seeds later conversions: records the time, derives randomState (a fixed constant when
         * time is 0), copies the coordinates into origin and target, sets scale and returns lat.
         */
        public final long reset(int time, long longNo, long lat) {
            this.lastInput = time;
            this.lastInputCopy = time;

            double value = time;
            randomState = value - value * 0.357d / 0.357d;

            if (time == 0) {
                randomState = 4.5990759394707507E18d;
            }

            this.originX = longNo;
            this.originY = lat;
            this.targetX = originX;
            this.targetY = originY;
            this.scale = 4.613937818241073E18d;
            return lat;
        }

        public final int getCachedTime(int[] days, int[] times) {
            int cachedDay = this.cachedDay;
            if (cachedDay == 0) {
                return 0;
            }
            days[0] = cachedDay;
            times[0] = this.cachedMillis;
            return 1;
        }

        public final void clearCache() {
            this.cachedMillis = 0;
            this.cachedDay = 0;
            this.dayOffset = 0;
        }

        public double scale = 0;

        /**
         * Adds a polynomial, 0.1 * sqrt(|longNo|) and three sine pairs weighted by 0.6667, every
         * sine here in longNo; at (0, 0) only the constant 300 remains.
         */
        public final double transformLon(double longNo, double lat) {
            double squared = longNo * longNo;
            double sqrt = Math.sqrt(squared);
            if (squared != sqrt) {
                sqrt = Math.sqrt(squared);
            }
            double root = Math.sqrt(sqrt);
            double base = lat * longNo * 0.1d + squared * 0.1d + lat + lat + (longNo + 300.0d) + (root != squared ? Math.sqrt(sqrt) : root) * 0.1d;
            double term1 = sine(18.84955592153876d * longNo) * 20.0d;
            double sum1 = (sine(6.283185307179588d * longNo) * 20.0d + term1) * 0.6667d + base;
            double term2 = sine(3.141592653589794d * longNo) * 20.0d;
            double sum2 = (sine(1.047197551196598d * longNo) * 40.0d + term2) * 0.6667d + sum1;
            double term3 = sine(0.2617993877991495d * longNo) * 150.0d;
            return (sine(longNo * 0.1047197551196598d) * 300.0d + term3) * 0.6667d + sum2;
        }

        /**
         * Same shape as transformLon with its own polynomial and weights; the first sine pair uses
         * longNo and the other two use lat, so (0, 0) gives -100.
         */
        public double transformLat(double longNo, double lat) {
            double base = longNo + longNo + -100.0d + 3.0d * lat + lat * 0.2d * lat + 0.1d * longNo * lat;
            double squared = longNo * longNo;
            double sqrt = Math.sqrt(squared);
            if (sqrt != squared) {
                sqrt = Math.sqrt(squared);
            }
            double root = Math.sqrt(sqrt);
            double withRoot = base + (root != squared ? Math.sqrt(sqrt) : root) * 0.2d;
            double term1 = sine(18.84955592153876d * longNo) * 20.0d;
            double sum1 = (sine(longNo * 6.283185307179588d) * 20.0d + term1) * 0.6667d + withRoot;
            double term2 = sine(3.141592653589794d * lat) * 20.0d;
            double sum2 = (sine(1.047197551196598d * lat) * 40.0d + term2) * 0.6667d + sum1;
            double term3 = sine(0.2617993877991495d * lat) * 160.0d;
            return (sine(lat * 0.1047197551196598d) * 320.0d + term3) * 0.6667d + sum2;
        }

        /**
         * Accepts only points in longitude [72.004, 137.8347] and latitude [0.8293, 55.8271]
         * degrees with orientationC at most 5000, returning 0; anything else zeroes both outputs
         * and returns 38399. Mode 0 reseeds through reset and echoes the raw inputs, while other
         * modes write the shifted fixed-point longitude to dOut1 and latitude to dOut2.
         */
        public final int convert(int mode, long longNo, long lat, int orientationC, int days, int times, double[] dOut1, double[] dOut2) {
            double longRaw = longNo;
            double longOrg = longRaw / 3686400.0d;
            double latRaw = lat;
            double latOrg = latRaw / 3686400.0d;

            int res = 0;
            if (orientationC <= 5000 && longOrg >= 72.004d && longOrg <= 137.8347d && latOrg >= 0.8293d && latOrg <= 55.8271d) {
                if (mode != 0) {
                    lastInputCopy = times;
                    // Offsets are relative to longitude 105 and latitude 35, so 116.4, 39.9 gives
                    // deltas 11.4 and 4.9.
                    double latDelta = latOrg - 35.0d;
                    double lonDelta = longOrg - 105.0d;
                    double lonBase = transformLon(lonDelta, latDelta);
                    double latBase = transformLat(lonDelta, latDelta);
                    double height = orientationC * 0.001d;
                    double angle = times * 0.0174532925199433d;

                    double lonShift = sine(angle) + (lonBase + height);
                    // Each nextRandom call advances shared state, so longitude draws first and
                    // latitude second; reordering these lines changes both results.
                    double lonTotal = nextRandom() + lonShift;
                    double latShift = sine(angle) + latBase + height;
                    double latTotal = nextRandom() + latShift;

                    dOut1[0] = (latOffset(latOrg, lonTotal) + longOrg) * 3.6864E6d;
                    dOut2[0] = (lonOffset(latOrg, latTotal) + latOrg) * 3.6864E6d;
                    return res;
                } else {
                    reset(times, longNo, lat);
                    dOut1[0] = longRaw;
                    dOut2[0] = latRaw;
                    return res;
                }
            }

            dOut1[0] = 0.0d;
            dOut2[0] = 0.0d;
            return 38399;
        }

        // Pseudo-random jitter derived from the previous state
        public final double nextRandom() {
            // A linear step, then r modulo 2 halved, by truncating r / 2 to an int; r = 5 gives (5
            // - 4) * 0.5 = 0.5.
            double r = randomState * 3.14159269E8d + 4.53806245E8d;
            randomState = (r - (int) (r * 0.5d) * 2) * 0.5d;
            return randomState;
        }

        // Works on coordinates scaled by 3.6864E6; on failure both outputs get Integer.MAX_VALUE
        public int convertFixedPoint(long longNo, long lat, double[] outputLonDouble, double[] outputLatDouble) {
            int[] days = new int[1];
            int[] times = new int[1];

            currentTime(days, times);

            int total = convert(1, longNo, lat, 50, days[0], times[0], outputLonDouble, outputLatDouble);
            if (total != 0) {
                outputLonDouble[0] = 2.147483647E9d;
                outputLatDouble[0] = 2.147483647E9d;
            }
            return total;
        }

        /**
         * Scales degrees to fixed point with truncation, converts, then divides both outputs back
         * to degrees. It returns the latitude output as an int while still in fixed point, so a
         * failure returns 2147483647 and leaves about 582.5 in both outputs, which isInChina
         * rejects.
         */
        public int convertToInt(double longitude, double latitude, double[] outputLonDouble, double[] outputLatDouble) {
            long outLon = (long) (longitude * 3.6864E6d);
            long outLat = (long) (latitude * 3.6864E6d);

            convertFixedPoint(outLon, outLat, outputLonDouble, outputLatDouble);

            outputLonDouble[0] = outputLonDouble[0] / 3686400.0d;
            int result = new Double(outputLatDouble[0]).intValue();
            outputLatDouble[0] = outputLatDouble[0] / 3686400.0d;

            return result;
        }

        /**
         * Rounds both outputs up by formatting with CEILING and parsing back, leaving the caller's
         * formatter in that mode; with pattern 0.00, 116.401 becomes 116.41.
         */
        public int convertRounded(double longitude, double latitude, double[] outputLonDouble, double[] outputLatDouble, DecimalFormat decimalFormat) {
            int result = convertToInt(longitude, latitude, outputLonDouble, outputLatDouble);
            decimalFormat.setRoundingMode(RoundingMode.CEILING);
            outputLonDouble[0] = decimalFormat.parse(decimalFormat.format(outputLonDouble[0]), new ParsePosition(0)).doubleValue();
            outputLatDouble[0] = decimalFormat.parse(decimalFormat.format(outputLatDouble[0]), new ParsePosition(0)).doubleValue();
            return result;
        }

        /**
         * Clearing first makes the currentTime call in calibrate read the clock rather than the
         * cache.
         */
        public GeoTimeCalculator() {
            clearCache();
            calibrate();
        }

        /**
         * Days since the start of year 1: 365 per earlier year plus their leap days, plus the days
         * before the month and the day, minus 1, so (1, 1, 1) gives 0. Years not divisible by 4,
         * or divisible by 100 but not 400, use the common table; month must be 1 to 12.
         */
        public final int dayNumber(int year, int month, int day) {
            int a3 = ((year & 3) != 0 || ((year % 100 != 0 || (year % 400 == 0)) ? 0 : 1) != 0) ? DAYS_COMMON[month - 1] : DAYS_LEAP[month - 1];
            int normDay = day;
            int e = normDay + a3;
            int temp = (year - 1);
            int e2 = (temp / 4) + (temp * 365);

            return (e2 - (temp / 100)) + e + (temp / 400) - 1;
        }

        public final int computeEpochDay() {
            int nowDay = dayNumber(1980, 1, 6);
            dayOffset = nowDay;
            return nowDay;
        }

        /**
         * A cache hit returns 1. Otherwise the clock sets days[0] to whole weeks past dayOffset
         * and times[0] to milliseconds into the UTC day plus a correction of at most 6 seconds
         * from the day offset, and the return value is whole days since the Unix epoch.
         */
        public final int currentTime(int[] days, int[] times) {
            int secCur = getCachedTime(days, times);
            if (secCur == 0) {
                Calendar cal = Calendar.getInstance();
                long millis = cal.getTimeInMillis();
                int second = (int) (millis / 1000);
                int nowDay = dayNumber(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.WEEK_OF_YEAR));
                int offDay = nowDay - dayOffset;
                days[0] = offDay / 7;
                int secNorm = second;
                secCur = secNorm / 86400;
                times[0] = ((secNorm % 86400) + ((((offDay * 86400) + 0) + 0) % 7)) * 1000;
            }

            return secCur;

        }

        /**
         * Converts 429096960, 147087360 (116.4, 39.9 in degrees, inside the accepted box) in mode
         * 0, so reset seeds the jitter from the current times value; returns 0.
         */
        public final int calibrate() {
            double[] computed = new double[1];
            double[] convActual = new double[1];
            int[] days = new int[1];
            int[] times = new int[1];

            currentTime(days, times);

            return convert(0, 429096960L, 147087360L, 50, days[0], times[0], computed, convActual);
        }

    }

    /**
     * For an in-range p it writes 2p - f(p), so a forward shift of +0.001 comes back 0.001 below
     * p. Returns false for out-of-bounds input, null or empty arrays, a forward result out of
     * bounds such as the 582.5 failure value, or an exception. isInChina takes longitude first.
     */
    public static final boolean offsetInChina(double lat, double longNo, double[] outputLatDouble, double[] outputLonDouble) {
        boolean outdbl = false;

        double testLat1, double1 = lat, testLon1, double2 = longNo;
        if (!isInChina(longNo, lat)) {
            return false;
        }
        if (outputLatDouble == null || outputLonDouble == null || outputLatDouble.length < 1 || outputLonDouble.length < 1) {
            return false;
        }
        try {
            testLon1 = double2;
            testLat1 = double1;

            converter.convertToInt(testLon1, testLat1, outputLonDouble, outputLatDouble);

            if (isInChina(outputLonDouble[0], outputLatDouble[0])) {
                outputLatDouble[0] = double1 + double1 - outputLatDouble[0];
                outputLonDouble[0] = double2 + double2 - outputLonDouble[0];
                outdbl = true;
            }
            return outdbl;
        } catch (Exception e) {

        }
        return false;

    }

    /**
     * Open bounds over the whole globe: exactly ±180 longitude or ±90 latitude fails, and so does
     * NaN.
     */
    public static final boolean isInChina(double longNo, double lat) {
        return longNo < 180.0d && longNo > -180.0d && lat > -90.0d && lat < 90.0d;
    }

    /**
     * Leaves the forward result in the outputs and returns true only when it lies within bounds;
     * the other cases return false as in offsetInChina.
     */
    public static final boolean offsetIfInChina(double lat, double longNo, double[] outputLatDouble, double[] outputLonDouble) {
        boolean outdbl = false;

        double testLat1, double1 = lat, testLon1, double2 = longNo;
        if (!isInChina(double2, double1)) {
            return false;
        }
        if (outputLatDouble == null || outputLonDouble == null || outputLatDouble.length < 1 || outputLonDouble.length < 1) {
            return false;
        }
        try {
            testLon1 = double2;
            testLat1 = double1;

            converter.convertToInt(testLon1, testLat1, outputLonDouble, outputLatDouble);

            if (isInChina(outputLonDouble[0], outputLatDouble[0])) {
                return true;
            }
          return outdbl;
        } catch (Exception e) {

        }
        return false;

    }
}
