/*
 * Treats the 64 bits of a signed long as an unsigned value.
 */
package unnamed;

/** Unsigned long arithmetic on the bits of a signed long. */
public final class ULongKt {
    public static double toDouble(long v) {
        // The top 53 bits fit a double exactly, so only the final add rounds; all bits set gives
        // (2^53 - 1) * 2048 + 2047 = 2^64 - 1, about 1.8447E19.
        return (double) (v >>> 11) * 2048 + (v & 2047);
    }

    public static int compare(long a, long b) {
        return Long.compareUnsigned(a, b);
    }

    public static long divide(long a, long b) {
        return Long.divideUnsigned(a, b);
    }

    public static long remainder(long a, long b) {
        return Long.remainderUnsigned(a, b);
    }

    public static String toString(long v, int radix) {
        return Long.toUnsignedString(v, radix);
    }
}
