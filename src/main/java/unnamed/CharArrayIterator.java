/*
 * Walks a char array from index 0 up to its length, one char per nextChar call.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Iterates the elements of a char array in order. */
public final class CharArrayIterator extends kotlin.collections.CharIterator {
    private final char[] array;
    private int index;

    public CharArrayIterator(char[] array) { this.array = array; }

    @Override
    public boolean hasNext() { return index < array.length; }

    @Override
    public char nextChar() {
        // Calling past the end throws; on a 3-char array, the fourth call reports index 3.
        if (index >= array.length) throw new NoSuchElementException(String.valueOf(index));
        return array[index++];
    }
}
