/*
 * Bit-level helpers for IEEE 754 doubles: converting a BigInteger to the nearest double, reading
 * or replacing the significand, and testing exponent ranges through Math.getExponent. The
 * constants describe the 64-bit layout and are shared by the conversion and significand methods.
 */
package unnamed;

import java.math.BigInteger;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;

@GwtIncompatible
@ElementTypesAreNonnullByDefault
public final class DoubleBits {
    public static final int EXPONENT_BIAS = 1023;
    /**
     * IMPLICIT_BIT is 2^52, the hidden leading 1 of a normal significand, and MANTISSA_MASK is one
     * less, the low 52 fraction bits.
     */
    public static final long IMPLICIT_BIT = 4503599627370496L;
    public static final int MANTISSA_BITS = 52;
    public static final long MANTISSA_MASK = 4503599627370495L;
    public static final long EXPONENT_MASK = 9218868437227405312L;
    public static final long SIGN_MASK = Long.MIN_VALUE;

    // raw bits of 1.0
    @VisibleForTesting
    public static final long ONE_BITS = 4607182418800017408L;

    public static double bigIntegerToDouble(BigInteger x) {
        BigInteger absX = x.abs();
        int bitLength = absX.bitLength();
        int exponent = bitLength - 1;
        // Magnitudes below 2^63 fit in a long, so Java's long-to-double conversion does the
        // rounding; zero lands here too.
        if (exponent < 63) {
            return x.longValue();
        }
        if (exponent <= 1023) {
            // Keeps the top 54 bits, which are the 53-bit significand plus one rounding bit, and
            // rounds half to even. For 2^63 + 1024, shift is 10, the rounding bit is set,
            // signifFloor is even and no lower bit is set, so the result is 2^63. For 2^63 + 1536,
            // bit 9 is also set, so it rounds up.
            int shift = bitLength - 54;
            BigInteger absTruncated = absX.shiftRight(shift);
            long twiceSignifFloor = absTruncated.longValue();
            long signifFloor = twiceSignifFloor >> 1;
            long signif = signifFloor & MANTISSA_MASK;
            boolean increment = false;
            if ((1 & twiceSignifFloor) != 0) {
                if ((signifFloor & 1) != 0) {
                    increment = true;
                } else if (absX.getLowestSetBit() < shift) {
                    increment = true;
                }
            }
            if (increment) {
                signif++;
            }
            // adding lets a rounding carry spill into the exponent
            long bits = ((long) (exponent + EXPONENT_BIAS) << MANTISSA_BITS) + signif;
            // signum -1 as a long has every bit set, so only negative values gain the sign bit.
            bits |= x.signum() & SIGN_MASK;
            return Double.longBitsToDouble(bits);
        }
        // Beyond the largest finite exponent the result is an infinity with x's sign.
        return x.signum() * Double.POSITIVE_INFINITY;
    }

    public static double clampToNonNegative(double value) {
        Preconditions.checkArgument(!Double.isNaN(value));
        // Math.max turns -0.0 into 0.0.
        return Math.max(value, 0.0d);
    }

    public static double nextDown(double d) {
        return -Math.nextUp(-d);
    }

    public static long getSignificandBits(double value) {
        Preconditions.checkArgument(isFinite(value), "not a normal value");
        int exponent = Math.getExponent(value);
        long bits = Double.doubleToRawLongBits(value);
        long signifBits = MANTISSA_MASK & bits;
        // Math.getExponent gives -1023 for zero and subnormals, which have no implicit bit and are
        // shifted left once. Normal values get the 2^52 bit added.
        return exponent == -1023 ? signifBits << 1 : signifBits | IMPLICIT_BIT;
    }

    public static boolean isFinite(double d) {
        // Infinities and NaN report exponent 1024.
        return Math.getExponent(d) <= 1023;
    }

    public static boolean isNormal(double d) {
        // Also true for infinities and NaN.
        return Math.getExponent(d) >= -1022;
    }

    public static double normalizeToUnit(double value) {
        long significandBits = MANTISSA_MASK & Double.doubleToRawLongBits(value);
        // Keeps the fraction bits under the sign and exponent of 1.0, giving a value in [1, 2);
        // 6.0 = 1.5 × 2^2 becomes 1.5.
        return Double.longBitsToDouble(significandBits | ONE_BITS);
    }
}
