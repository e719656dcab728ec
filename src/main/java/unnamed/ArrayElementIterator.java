/*
 * Walks the array once from index 0 upward. next returns the current element and advances, and
 * throws NoSuchElementException once every element has been returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates over the elements of an array. */
public final class ArrayElementIterator<T> implements Iterator<T> {
    private final T[] array;
    private int index;

    public ArrayElementIterator(T[] array) { this.array = array; }

    @Override
    public boolean hasNext() { return index < array.length; }

    @Override
    public T next() {
        if (index >= array.length) throw new NoSuchElementException();
        return array[index++];
    }
}
