/*
 * Sums sequences of unsigned byte, short, int and long wrappers. The total accumulates in an int,
 * or a long for ULong, and wraps on overflow modulo 2^32 or 2^64. Byte and short elements are
 * masked with 0xff or 0xffff first, so a negative stored value counts as its unsigned magnitude.
 * An empty sequence sums to 0.
 */
package unnamed;

import java.util.Iterator;

import kotlin.SinceKotlin;
import kotlin.jvm.JvmName;
import kotlin.sequences.Sequence;
import org.jetbrains.annotations.NotNull;

public class UnsignedSumsKt {
    @JvmName(name = "sumOfUByte")
    @SinceKotlin(version = "1.5")
    public static final int sumOfUByte(@NotNull Sequence<UByteValue> sequence) {
        sequence.getClass();
        int sum = 0;
        Iterator<UByteValue> it = sequence.iterator();
        while (it.hasNext()) {
            // Example: a stored byte of -1 becomes 0xFF after masking, so it adds 255 rather than
            // -1.
            sum = UIntValue.wrap(sum + UIntValue.wrap(it.next().getData() & 0xff));
        }
        return sum;
    }

    @JvmName(name = "sumOfUInt")
    @SinceKotlin(version = "1.5")
    public static final int sumOfUInt(@NotNull Sequence<UIntValue> sequence) {
        sequence.getClass();
        int sum = 0;
        Iterator<UIntValue> it = sequence.iterator();
        while (it.hasNext()) {
            sum = UIntValue.wrap(sum + it.next().getData());
        }
        return sum;
    }

    @JvmName(name = "sumOfULong")
    @SinceKotlin(version = "1.5")
    public static final long sumOfULong(@NotNull Sequence<ULongValue> sequence) {
        sequence.getClass();
        long sum = 0;
        Iterator<ULongValue> it = sequence.iterator();
        while (it.hasNext()) {
            sum = ULongValue.wrap(sum + it.next().getData());
        }
        return sum;
    }

    @JvmName(name = "sumOfUShort")
    @SinceKotlin(version = "1.5")
    public static final int sumOfUShort(@NotNull Sequence<UShortValue> sequence) {
        sequence.getClass();
        int sum = 0;
        Iterator<UShortValue> it = sequence.iterator();
        while (it.hasNext()) {
            // Example: a stored short of -32768 masks to 0x8000, so it adds 32768.
            sum = UIntValue.wrap(sum + UIntValue.wrap(it.next().getData() & 0xffff));
        }
        return sum;
    }
}
