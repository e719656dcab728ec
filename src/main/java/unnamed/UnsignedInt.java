package unnamed;

/** An unsigned int kept in a signed int. */
public final class UnsignedInt {
    public static int constructor_impl(int data) {
        return data;
    }
}
