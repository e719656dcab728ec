package unnamed;

public final class ReversedIntArrayWriter extends g27 {

    /**
     * Emits elements from the last index down to the first; an empty array emits none.
     */
    public static int writeReversed(i17 fieldWriter, int[] values) {
        fieldWriter.Z(4, values.length, 4);
        for (int i = values.length - 1; i >= 0; i--) {
            fieldWriter.n(values[i]);
        }
        return fieldWriter.B();
    }
}
