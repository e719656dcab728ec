/*
 * Steps through the byte array from index 0 as a Kotlin ByteIterator, giving unboxed bytes. Once
 * the end is reached, nextByte throws NoSuchElementException carrying the index.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Iterates the elements of a byte array in order. */
public final class ByteArrayIterator extends kotlin.collections.ByteIterator {
    private final byte[] array;
    private int index;

    public ByteArrayIterator(byte[] array) { this.array = array; }

    @Override
    public boolean hasNext() { return index < array.length; }

    @Override
    public byte nextByte() {
        if (index >= array.length) throw new NoSuchElementException(String.valueOf(index));
        return array[index++];
    }
}
