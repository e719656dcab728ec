/*
 * A cursor starting at zero advances one step per nextLong. The array reference is kept, not
 * copied, so later writes to it are seen.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Iterates the elements of a long array in order. */
public final class LongArrayIterator extends LongIterator {
    private final long[] array;
    private int index;

    public LongArrayIterator(long[] array) { this.array = array; }

    @Override
    public boolean hasNext() { return index < array.length; }

    @Override
    public long nextLong() {
        // Past the end it throws, with the failing index as the message.
        if (index >= array.length) throw new NoSuchElementException(String.valueOf(index));
        return array[index++];
    }
}
