package unnamed;

public final class Preconditions2 {
    private Preconditions2() {}

    /** Returns the reference; throws NullPointerException with the message when it is null. */
    public static Object checkNotNull(Object reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
