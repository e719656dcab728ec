package unnamed;

/** An unsigned byte kept in a signed byte. */
public final class UnsignedByte {
    public static byte constructor_impl(byte data) {
        return data;
    }
}
