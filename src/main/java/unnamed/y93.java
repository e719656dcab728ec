package unnamed;

import kotlin.math.MathKt;

/** kotlin.math rounding: L0 is roundToInt(float). */
public final class y93 {
    private y93() {
    }

    public static int L0(float value) {
        return MathKt.roundToInt(value);
    }
}
