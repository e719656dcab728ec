package unnamed;

/** Percent of a transfer. */
public final class ProgressCalculator {
    private ProgressCalculator() {
    }

    /** current * 100 / total, capped at 100; null while the total is unknown (0 or less). */
    public static Integer percentOf(long current, long total) {
        if (total <= 0L) {
            return null;
        }
        return (int) Math.min(100L, current * 100L / total);
    }
}
