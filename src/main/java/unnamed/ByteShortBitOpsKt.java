/*
 * Bitwise and, or, xor and inversion for byte and short values. Each operand is promoted to int,
 * the operation runs on 32 bits, and the cast narrows back. Narrowing keeps only the low 8 or 16
 * bits, so the result has the bit pattern of the original width.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class ByteShortBitOpsKt {
    @InlineOnly
    @SinceKotlin(version = "1.1")
    public static final byte andByte(byte value, byte other) {
        return (byte) (value & other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    public static final short andShort(short value, short other) {
        return (short) (value & other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    public static final byte invByte(byte value) {
        // Example: for (byte) 0x0F the int result of ~15 is -16 (0xFFFFFFF0), and narrowing gives
        // (byte) 0xF0, which is also -16.
        return (byte) ~value;
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    public static final short invShort(short value) {
        return (short) ~value;
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    public static final byte orByte(byte value, byte other) {
        return (byte) (value | other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    public static final short orShort(short value, short other) {
        return (short) (value | other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    public static final byte xorByte(byte value, byte other) {
        return (byte) (value ^ other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    public static final short xorShort(short value, short other) {
        return (short) (value ^ other);
    }
}
