package unnamed;

/** Little-endian length fields of the JieLi frames. */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
