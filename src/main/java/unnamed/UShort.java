package unnamed;

/**
 * An unsigned short as ReadOnlyShortCollection boxes it, with kotlin.UShort's members in Java-legal form:
 * constructorImpl (constructor-impl) makes one, boxImpl (box-impl) boxes it, unboxImpl (unbox-impl) unboxes it.
 */
public final class UShort {
    private final short data;

    private UShort(short data) {
        this.data = data;
    }

    public static short constructorImpl(short data) {
        return data;
    }

    public static UShort boxImpl(short data) {
        return new UShort(data);
    }

    public short unboxImpl() {
        return data;
    }
}
