package unnamed;

/** Base of the primitive array builders: a write position and a copy of the filled part. */
public abstract class PrimitiveArrayBuilder<T> {
    private int position;

    public PrimitiveArrayBuilder(int maxSize) {
    }

    public abstract int sizeOf(T array);

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int size() {
        return position;
    }

    public final T copyInto(T values, T result) {
        System.arraycopy(values, 0, result, 0, position);
        return result;
    }
}
