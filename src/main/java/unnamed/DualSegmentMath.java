package unnamed;

import androidx.annotation.FloatRange;

public final class DualSegmentMath {

    public static final float HALF_POINT = 0.5f;

    /** Splits progress into two segments: the first falls from 1 to 0 up to the half point, the second rises from 0 to 1 after it. */
    public static void computeSegmentValues(@FloatRange(from = 0.0, to = 1.0) float progress, float[] segments) {
        // Example: 0.25 gives [0.5, 0] and 0.75 gives [0, 0.5]. At exactly 0.5 both are 0.
        // segments needs at least two slots.
        if (progress <= HALF_POINT) {
            segments[0] = 1.0f - (progress * 2f);
            segments[1] = 0;
        } else {
            segments[0] = 0;
            segments[1] = (progress * 2f) - 1f;
        }
    }
}
