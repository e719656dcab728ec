/*
 * Static bit-level helpers for int, long, float and double. Each helper delegates to the matching
 * method of Integer, Long, Float or Double, except the finite checks, which compare magnitudes
 * directly. The companion parameters of intBitsToFloat and longBitsToDouble are never read.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public class NumericBitsKt extends NumericBitsBase {
    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final int bitCount(int value) {
        return Integer.bitCount(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final int bitCount(long value) {
        return Long.bitCount(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.2")
    public static final long doubleToBits(double d) {
        // doubleToLongBits collapses every NaN to one canonical bit pattern, so two NaNs with
        // different payloads give equal results here.
        return Double.doubleToLongBits(d);
    }

    @InlineOnly
    @SinceKotlin(version = "1.2")
    public static final long doubleToRawBits(double d) {
        // Keeps a NaN's exact bits, so its result differs from doubleToBits only for NaN inputs.
        return Double.doubleToRawLongBits(d);
    }

    @InlineOnly
    @SinceKotlin(version = "1.2")
    public static final int floatToBits(float f) {
        // Applies the same canonical-NaN rule as doubleToBits, on 32 bits.
        return Float.floatToIntBits(f);
    }

    @InlineOnly
    @SinceKotlin(version = "1.2")
    public static final int floatToRawBits(float f) {
        return Float.floatToRawIntBits(f);
    }

    @InlineOnly
    @SinceKotlin(version = "1.2")
    public static final float intBitsToFloat(FloatCompanion floatCompanion, int bits) {
        return Float.intBitsToFloat(bits);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final int highestOneBit(int value) {
        // Keeps only the highest set bit: 10 (0b1010) gives 8, 0 gives 0, and any negative int
        // gives Integer.MIN_VALUE.
        return Integer.highestOneBit(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final long highestOneBit(long value) {
        return Long.highestOneBit(value);
    }

    @InlineOnly
    public static final boolean isFiniteDouble(double d) {
        // NaN fails this comparison and infinities exceed MAX_VALUE, so only ordinary numbers,
        // zero included, return true.
        return Math.abs(d) <= Double.MAX_VALUE;
    }

    @InlineOnly
    public static final boolean isFiniteFloat(float f) {
        return Math.abs(f) <= Float.MAX_VALUE;
    }

    @InlineOnly
    public static final boolean isInfiniteDouble(double d) {
        return Double.isInfinite(d);
    }

    @InlineOnly
    public static final boolean isInfiniteFloat(float f) {
        return Float.isInfinite(f);
    }

    @InlineOnly
    public static final boolean isNaNDouble(double d) {
        return Double.isNaN(d);
    }

    @InlineOnly
    public static final boolean isNaNFloat(float f) {
        return Float.isNaN(f);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final int leadingZeros(int value) {
        // A zero argument returns 32, and any negative value returns 0.
        return Integer.numberOfLeadingZeros(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final int leadingZeros(long value) {
        return Long.numberOfLeadingZeros(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final int lowestOneBit(int value) {
        // Isolates the lowest set bit: 12 (0b1100) gives 4, and 0 gives 0.
        return Integer.lowestOneBit(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final long lowestOneBit(long value) {
        return Long.lowestOneBit(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.2")
    public static final double longBitsToDouble(DoubleCompanion doubleCompanion, long bits) {
        return Double.longBitsToDouble(bits);
    }

    @InlineOnly
    @SinceKotlin(version = "1.6")
    public static final int rotateLeft(int value, int distance) {
        // Only the low five bits of distance count. Rotating by 33 therefore equals rotating by 1,
        // and a negative distance rotates the other way.
        return Integer.rotateLeft(value, distance);
    }

    @InlineOnly
    @SinceKotlin(version = "1.6")
    public static final long rotateLeft(long value, int distance) {
        // For longs the low six bits of distance count, so 65 acts as 1.
        return Long.rotateLeft(value, distance);
    }

    @InlineOnly
    @SinceKotlin(version = "1.6")
    public static final int rotateRight(int value, int distance) {
        return Integer.rotateRight(value, distance);
    }

    @InlineOnly
    @SinceKotlin(version = "1.6")
    public static final long rotateRight(long value, int distance) {
        return Long.rotateRight(value, distance);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final int trailingZeros(int value) {
        // A zero argument returns 32; for 8 (0b1000) the result is 3.
        return Integer.numberOfTrailingZeros(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final int trailingZeros(long value) {
        return Long.numberOfTrailingZeros(value);
    }
}
