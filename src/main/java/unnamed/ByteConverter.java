package unnamed;

/** Int to the 4 bytes the W18 packets carry (same order as ByteConversions). */
public class ByteConverter {
    public static byte[] intToBytes(int value) {
        return ByteConversions.fromInt(value);
    }
}
