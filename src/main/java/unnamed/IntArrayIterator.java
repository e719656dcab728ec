/*
 * Walks an int array from index 0 upward and returns primitive ints without boxing.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Iterates the elements of a int array in order. */
public final class IntArrayIterator extends kotlin.collections.IntIterator {
    private final int[] array;
    private int index;

    public IntArrayIterator(int[] array) { this.array = array; }

    @Override
    public boolean hasNext() { return index < array.length; }

    @Override
    public int nextInt() {
        // Reading past the end throws, and the message is the index that was asked for.
        if (index >= array.length) throw new NoSuchElementException(String.valueOf(index));
        return array[index++];
    }
}
