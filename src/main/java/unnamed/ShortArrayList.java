/*
 * Writes short values one at a time into an array allocated up front with maxSize slots. The write
 * position is kept by PrimitiveArrayBuilder, and toArray copies only the filled part.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Collects short values into an array of fixed capacity.
 */
public final class ShortArrayList extends PrimitiveArrayBuilder<short[]> {
    public ShortArrayList(int maxSize) {
        super(maxSize);
        data = new short[maxSize];
    }

    @NotNull
    public final short[] data;

    /**
     * Capacity is not checked here: adding past maxSize throws ArrayIndexOutOfBoundsException
     * after the position has already moved on.
     */
    public final void add(short element) {
        short[] data = this.data;
        int position = getPosition();
        setPosition(position + 1);
        data[position] = element;
    }

    @Override
    public int sizeOf(@NotNull short[] shorts) {
        return shorts.length;
    }


    @NotNull
    public final short[] toArray() {
        // Returns a new array of size() elements, filled from data by copyInto.
        return copyInto(data, new short[size()]);
    }
}
