package unnamed;

public final class ByteUtil {
    private ByteUtil() {}

    /** Returns the argument; throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }

    /** The low {@code count} bytes of {@code value}, most significant first when bigEndian. */
    public static byte[] longToBytes(long value, int count, boolean bigEndian) {
        byte[] out = new byte[count];
        for (int i = 0; i < count; i++) {
            byte b = (byte) (value >> (8 * i));
            out[bigEndian ? count - 1 - i : i] = b;
        }
        return out;
    }

    /** Two upper-case hex digits per byte, each prefixed with {@code prefix} (if any), joined by {@code separator}. */
    public static String toHexString(byte[] bytes, String prefix, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0 && separator != null) sb.append(separator);
            if (prefix != null) sb.append(prefix);
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    public static <T> T requireNonNull(T reference) {
        return checkNotNull(reference);
    }
}
