/*
 * Steps through the boolean array from index 0 as a Kotlin BooleanIterator, so values come out
 * unboxed. Past the end, nextBoolean throws NoSuchElementException with the failing index as the
 * message.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Iterates the elements of a boolean array in order. */
public final class BooleanArrayIterator extends kotlin.collections.BooleanIterator {
    private final boolean[] array;
    private int index;

    public BooleanArrayIterator(boolean[] array) { this.array = array; }

    @Override
    public boolean hasNext() { return index < array.length; }

    @Override
    public boolean nextBoolean() {
        if (index >= array.length) throw new NoSuchElementException(String.valueOf(index));
        return array[index++];
    }
}
