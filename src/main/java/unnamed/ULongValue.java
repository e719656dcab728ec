package unnamed;

/** A boxed unsigned long: its bits are kept as a signed long. */
public final class ULongValue {
    private final long data;

    public ULongValue(long data) {
        this.data = data;
    }

    public long getData() {
        return data;
    }

    public static long wrap(long data) {
        return data;
    }
}
