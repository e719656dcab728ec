package unnamed;

/** Int to bytes in the camera's byte order (little-endian, as the native side reads it). */
public class ByteConversions {
    public static byte[] fromInt(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
