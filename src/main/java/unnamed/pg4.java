package unnamed;

/** kotlin.ranges.RangesKt under its shrunk name: t is coerceAtLeast. */
public final class pg4 {
    private pg4() {
    }

    public static float t(float value, float minimum) {
        return kotlin.ranges.RangesKt.coerceAtLeast(value, minimum);
    }
}
