package unnamed;

/** A boxed unsigned int: its bits are kept as a signed int. */
public final class UIntValue {
    private final int data;

    public UIntValue(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }

    public static int wrap(int data) {
        return data;
    }
}
