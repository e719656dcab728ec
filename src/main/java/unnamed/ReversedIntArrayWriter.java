/*
 * Writes an int array as a FlatBuffers vector and returns its offset. The builder fills its buffer
 * from the back, so adding the values last to first leaves readers seeing them in original order.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ReversedIntArrayWriter extends Table {

    public static int writeReversed(FlatBufferBuilder fieldWriter, int[] values) {
        fieldWriter.startVector(4, values.length, 4);
        for (int i = values.length - 1; i >= 0; i--) {
            fieldWriter.addInt(values[i]);
        }
        return fieldWriter.endVector();
    }
}
