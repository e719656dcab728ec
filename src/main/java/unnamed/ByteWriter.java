/*
 * Adds to the base writer an index-converting value wrapper and a buffer write that returns this
 * for chaining.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteWriter extends ByteWriterBase {
    public Value wrapValue(Value value, int index) {
        return Value.copyWith(value, toIndex(index), defaultFlags);
    }

    public ByteWriter writeBuffer(int offset, int length, ByteBuffer input) {
        writeBytes(offset, length, input);
        return this;
    }
}
