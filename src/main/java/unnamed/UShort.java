package unnamed;

/** An unsigned short as ReadOnlyShortCollection boxes it: h makes one, b boxes it, j0 unboxes it. */
public final class UShort {
    private final short data;

    private UShort(short data) {
        this.data = data;
    }

    public static short h(short data) {
        return data;
    }

    public static UShort b(short data) {
        return new UShort(data);
    }

    public short j0() {
        return data;
    }
}
