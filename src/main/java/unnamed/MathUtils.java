/*
 * Static numeric helpers: Kotlin rounding, linear interpolation and clamping.
 */
package unnamed;

import kotlin.math.MathKt;

public final class MathUtils {
    private MathUtils() {
    }

    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }

    public static double lerp(double start, double stop, double amount) {
        // An amount of 0 gives start and 1 gives stop; an amount of 0.25 between 10 and 20 gives
        // 12.5.
        return (1.0 - amount) * start + amount * stop;
    }

    public static double clampDouble(double min, double max, double input) {
        return input < min ? min : Math.min(input, max);
    }
}
