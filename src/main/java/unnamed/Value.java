package unnamed;

/** A position in a ByteWriter's bytes, with its flags. */
public final class Value {
    public final int index;
    public final int flags;

    public Value(int index, int flags) {
        this.index = index;
        this.flags = flags;
    }

    public static Value copyWith(Value value, int index, int flags) {
        return new Value(index, flags);
    }
}
