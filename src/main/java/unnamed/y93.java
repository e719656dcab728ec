package unnamed;

public final class y93 {
    /** kotlin.math.MathKt.roundToInt. */
    public static int L0(float value) { return kotlin.math.MathKt.roundToInt(value); }
}
