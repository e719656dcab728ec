/*
 * Walks the array it was given, without copying it, from index 0 upward; nextFloat returns the
 * current element and advances, and past the end it throws with the failing index.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Iterates the elements of a float array in order. */
public final class FloatArrayIterator extends kotlin.collections.FloatIterator {
    private final float[] array;
    private int index;

    public FloatArrayIterator(float[] array) { this.array = array; }

    @Override
    public boolean hasNext() { return index < array.length; }

    @Override
    public float nextFloat() {
        if (index >= array.length) throw new NoSuchElementException(String.valueOf(index));
        return array[index++];
    }
}
