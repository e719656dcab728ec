/*
 * Static Java entry points to the Kotlin range functions, so Java callers need no facade import.
 */
package unnamed;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Range helpers of kotlin.ranges (RangesKt facade). */
public class Ranges {
    /**
     * Kotlin's coerceIn throws IllegalArgumentException when minimum is greater than maximum.
     */
    public static int coerceIn(int value, int minimum, int maximum) { return RangesKt.coerceIn(value, minimum, maximum); }

    public static long coerceIn(long value, long minimum, long maximum) { return RangesKt.coerceIn(value, minimum, maximum); }

    public static int coerceAtLeast(int value, int minimum) { return RangesKt.coerceAtLeast(value, minimum); }

    public static float coerceAtLeast(float value, float minimum) { return RangesKt.coerceAtLeast(value, minimum); }

    /**
     * Same result as coerceAtLeast(int, int).
     */
    public static int coerceAtLeastInt(int value, int minimum) { return RangesKt.coerceAtLeast(value, minimum); }

    public static int coerceAtMost(int value, int maximum) { return RangesKt.coerceAtMost(value, maximum); }

    public static float coerceAtMost(float value, float maximum) { return RangesKt.coerceAtMost(value, maximum); }

    /**
     * The end is exclusive: until(2, 5) covers 2..4, and until(3, 3) is empty.
     */
    public static IntRange until(int from, int to) { return RangesKt.until(from, to); }

    /** The value, at most maximum (coerceAtMost). */
    public static float clamp(float value, float maximum) { return RangesKt.coerceAtMost(value, maximum); }
}
