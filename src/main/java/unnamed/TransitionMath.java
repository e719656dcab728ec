package unnamed;

public final class TransitionMath {
    private TransitionMath() {}

    /**
     * The value between start and end for a fraction, moving only while the fraction goes from
     * startFraction to endFraction: start before it, end after it.
     */
    public static float lerp(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        if (fraction < startFraction) {
            return startValue;
        }
        if (fraction > endFraction) {
            return endValue;
        }
        return startValue + (fraction - startFraction) / (endFraction - startFraction) * (endValue - startValue);
    }
}
