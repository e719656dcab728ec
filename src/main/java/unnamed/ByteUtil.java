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
}
