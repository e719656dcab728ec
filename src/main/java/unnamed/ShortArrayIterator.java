/*
 * Walks a short array from index 0 upward; hasNext and nextShort share one index.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Iterates the elements of a short array in order. */
public final class ShortArrayIterator extends kotlin.collections.ShortIterator {
    private final short[] array;
    private int index;

    public ShortArrayIterator(short[] array) { this.array = array; }

    @Override
    public boolean hasNext() { return index < array.length; }

    @Override
    public short nextShort() {
        // Past the end it throws with the index reached, for example "3" for a three-element
        // array.
        if (index >= array.length) throw new NoSuchElementException(String.valueOf(index));
        return array[index++];
    }
}
