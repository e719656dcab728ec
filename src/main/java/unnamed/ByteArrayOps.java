package unnamed;

import java.util.Arrays;

/** Byte array helpers as compiled Kotlin calls them (plus, copyOfRange, fill with defaults). */
public final class ByteArrayOps {
    private ByteArrayOps() {
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static byte[] copyOfRange(byte[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    /** Mask bit 2: fromIndex 0; bit 4: toIndex the array's length. */
    public static void fill(byte[] array, byte value, int fromIndex, int toIndex, int mask, Object marker) {
        Arrays.fill(array, (mask & 2) != 0 ? 0 : fromIndex, (mask & 4) != 0 ? array.length : toIndex, value);
    }
}
