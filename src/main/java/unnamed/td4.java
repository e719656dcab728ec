package unnamed;

public final class td4 {
    /** The last element a progression from start towards end with the given step reaches. */
    public static int c(int start, int end, int step) { return kotlin.internal.ProgressionUtilKt.getProgressionLastElement(start, end, step); }
}
