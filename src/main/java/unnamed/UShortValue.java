package unnamed;

/** A boxed unsigned short: its bits are kept as a signed short. */
public final class UShortValue {
    private final short data;

    public UShortValue(short data) {
        this.data = data;
    }

    public short getData() {
        return data;
    }
}
