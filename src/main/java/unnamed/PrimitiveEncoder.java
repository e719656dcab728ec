/*
 * Writes a byte, an int, a long and a short into a FieldWriter as slots 0 to 3, each with a zero
 * default, and returns build's result.
 */
package unnamed;

public final class PrimitiveEncoder extends BaseEncoder {

    public static int encodeAll(FieldWriter out, byte byteValue, int intValue, long longValue, short shortValue) {
        // begin(4) matches the four slots. The fields are then written long, int, short, byte,
        // from widest to narrowest rather than in slot order.
        out.begin(4);
        encodeLong(out, longValue);
        encodeInt(out, intValue);
        encodeShort(out, shortValue);
        encodeByte(out, byteValue);
        return finish(out);
    }

    public static void encodeByte(FieldWriter out, byte value) {
        out.writeByte(0, value, 0);
    }

    public static void encodeInt(FieldWriter out, int value) {
        out.writeInt(1, value, 0);
    }

    public static void encodeLong(FieldWriter out, long value) {
        out.writeLong(2, value, 0L);
    }

    public static void encodeShort(FieldWriter out, short value) {
        out.writeShort(3, value, 0);
    }

    public static int finish(FieldWriter out) {
        return out.build();
    }
}
