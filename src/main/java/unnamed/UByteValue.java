package unnamed;

/** A boxed unsigned byte: its bits are kept as a signed byte. */
public final class UByteValue {
    private final byte data;

    public UByteValue(byte data) {
        this.data = data;
    }

    public byte getData() {
        return data;
    }
}
