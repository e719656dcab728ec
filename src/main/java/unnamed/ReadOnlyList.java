/*
 * Adds bounds checks for list subclasses; each check throws and returns nothing on success.
 */
package unnamed;

/** kotlin.collections.AbstractList, with the index checks its subclasses call through Companion. */
public abstract class ReadOnlyList<E> extends kotlin.collections.AbstractList<E> {
    public static final IndexChecks Companion = new IndexChecks();

    public static final class IndexChecks {
        public void checkIndex(int index, int size) {
            // Valid indexes are 0..size-1, so index 3 with size 3 throws.
            if (index < 0 || index >= size) {
                throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
            }
        }

        public void checkRange(int fromIndex, int toIndex, int size) {
            // Bounds are checked first, so an out-of-bounds range throws IndexOutOfBoundsException
            // even when from > to. toIndex equal to size is allowed.
            if (fromIndex < 0 || toIndex > size) {
                throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
            }
            if (fromIndex > toIndex) {
                // For example, (2, 1, 5) passes the bounds and lands here.
                throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
            }
        }
    }
}
