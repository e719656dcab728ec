package unnamed;

/** Compares two longs (Kotlin's compareValues on Long, for MediaCaseKt). */
public final class LongComparator {
    private LongComparator() {}

    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }
}
