package unnamed;

public final class wr {
    /** A failed require: throws IllegalArgumentException with the message. */
    public static void a(String message) { throw new IllegalArgumentException(message); }
}
