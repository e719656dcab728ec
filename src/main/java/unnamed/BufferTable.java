package unnamed;

import java.nio.ByteBuffer;

/**
 * Reads double elements of a vector held in a byte buffer.
 */
public final class BufferTable extends VectorBase {

    public BufferTable setDoubleField(int offset, ByteBuffer buffer) {
        // Each element spans 8 bytes, the size of a double.
        reset(offset, 8,buffer);
        return this;
    }

    public double getDouble(int offset) {
        return buffer.getDouble(elementOffset(offset));
    }

}
