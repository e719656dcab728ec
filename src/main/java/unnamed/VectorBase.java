package unnamed;

import java.nio.ByteBuffer;

/**
 * A vector inside a FlatBuffers buffer: it starts at an offset, its length is the int stored just
 * before it, and its elements are elementSize bytes apart.
 */
public class VectorBase {
    public ByteBuffer buffer;
    public int vector;
    public int length;
    public int elementSize;

    /** Points this at the vector at offset in buffer; a null buffer gives an empty vector. */
    public void reset(int offset, int elementSize, ByteBuffer buffer) {
        this.buffer = buffer;
        if (buffer != null) {
            this.vector = offset;
            this.length = buffer.getInt(offset - 4);
            this.elementSize = elementSize;
        } else {
            this.vector = 0;
            this.length = 0;
            this.elementSize = 0;
        }
    }

    /** The buffer position of element j. */
    public int elementOffset(int j) {
        return vector + j * elementSize;
    }
}
