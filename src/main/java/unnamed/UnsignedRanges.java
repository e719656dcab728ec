package unnamed;

public final class UnsignedRanges {
    /** from up to, but not including, to; empty when to is 0. */
    public static UnsignedLongRange until(long from, long to) {
        if (to == 0) {
            return new UnsignedLongRange(-1L, 0L, null);
        }
        return new UnsignedLongRange(from, to - 1, null);
    }
}
