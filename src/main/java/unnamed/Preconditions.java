/*
 * Thin static forwarders to Guava's Preconditions, plus a helper that throws
 * IllegalArgumentException with the index appended to its message.
 */
package unnamed;

public final class Preconditions {
    /**
     * Message "bad index " with 3 gives "bad index 3"; no separator is added.
     */
    public static void throwIllegalArgument(String message, int index) {
        throw new IllegalArgumentException(message + index);
    }

    public static <T> T checkNotNull(T reference) {
        return com.google.common.base.Preconditions.checkNotNull(reference);
    }

    public static void checkArgument(boolean expression) {
        com.google.common.base.Preconditions.checkArgument(expression);
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        com.google.common.base.Preconditions.checkArgument(expression, errorMessage);
    }

    public static int checkPositionIndex(int index, int size) {
        return com.google.common.base.Preconditions.checkPositionIndex(index, size);
    }
}
