package unnamed;

public final class Preconditions {
    /**
     * The index is appended directly: "bad index " + 3 gives "bad index 3".
     */
    public static void throwIllegalArgument(String message, int index) {
        throw new IllegalArgumentException(message + index);
    }
}
