/*
 * Walks a double array front to back with one cursor index. The array is held by reference, so
 * later writes to it show through.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Iterates the elements of a double array in order. */
public final class DoubleArrayIterator extends DoubleIterator {
    private final double[] array;
    private int index;

    public DoubleArrayIterator(double[] array) { this.array = array; }

    @Override
    public boolean hasNext() { return index < array.length; }

    @Override
    public double nextDouble() {
        // Reading past the end throws, with the index as the message.
        if (index >= array.length) throw new NoSuchElementException(String.valueOf(index));
        return array[index++];
    }
}
