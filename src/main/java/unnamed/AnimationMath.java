package unnamed;

public final class AnimationMath {
    private AnimationMath() {
    }

    /** The value fraction of the way from start to end. */
    public static float lerp(int start, int end, float fraction) {
        return start + fraction * (end - start);
    }
}
