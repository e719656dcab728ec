package unnamed;

/** An unsigned short kept in a signed short. */
public final class UnsignedShort {
    public static short constructor_impl(short data) {
        return data;
    }
}
