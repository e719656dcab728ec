/*
 * Always throws IndexOutOfBoundsException whose message is all six arguments joined in order with
 * no separators.
 */
package unnamed;

public final class IndexChecks {
    public static void throwIndexOutOfBounds(String message, int index, Object head, int middle, Object tail, int type) {
        throw new IndexOutOfBoundsException(new StringBuilder(message).append(index).append(head).append(middle).append(tail).append(type).toString());
    }
}
