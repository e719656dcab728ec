package unnamed;

public final class RangeUtils {
    private RangeUtils() {}

    /** The value, raised to minimum when it is below it. */
    public static int atLeast(int value, int minimum) {
        return Math.max(value, minimum);
    }
}
