package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** Bytes written at given offsets into an array that grows to fit; values name positions in it. */
public class ByteWriterBase {
    public int defaultFlags;
    public byte[] data = new byte[0];

    public int toIndex(int index) {
        return index;
    }

    public void writeBytes(int offset, int length, ByteBuffer input) {
        if (offset + length > data.length) {
            data = Arrays.copyOf(data, offset + length);
        }
        input.get(data, offset, length);
    }
}
