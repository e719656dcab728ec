/*
 * Gives FlatBufferBuilder's table calls several names. startTable, beginFields and begin all open
 * a table with startObject, and endTable, endFields and build all close it with endObject and
 * return its offset. Fields must be written between an open and its close. The field writers pass
 * slot, value and default to addByte, addShort, addInt or addLong, and FlatBuffers leaves out a
 * field whose value equals its default unless the builder forces defaults.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;

/** The FlatBuffers builder the AMap packet tables write into (FlatBufferBuilder, as the AMap location jar ships it). */
public class FieldWriter extends FlatBufferBuilder {
    public void startTable(int numFields) {
        startObject(numFields);
    }

    public int endTable() {
        return endObject();
    }

    public void beginFields(int numFields) {
        startObject(numFields);
    }

    public int endFields() {
        return endObject();
    }

    public void addShort(int slot, int value, int defaultValue) {
        // The int is narrowed to short first, so values outside -32768..32767 wrap: 40000 is
        // stored as -25536.
        addShort(slot, (short) value, defaultValue);
    }

    public void addByteField(int slot, byte value, int defaultValue) {
        addByte(slot, value, defaultValue);
    }

    public void addIntField(int slot, int value, int defaultValue) {
        addInt(slot, value, defaultValue);
    }

    public void begin(int numFields) {
        startObject(numFields);
    }

    public int build() {
        return endObject();
    }

    public void writeByte(int slot, byte value, int defaultValue) {
        addByte(slot, value, defaultValue);
    }

    public void writeShort(int slot, short value, int defaultValue) {
        addShort(slot, value, defaultValue);
    }

    public void writeInt(int slot, int value, int defaultValue) {
        addInt(slot, value, defaultValue);
    }

    public void writeLong(int slot, long value, long defaultValue) {
        addLong(slot, value, defaultValue);
    }
}
