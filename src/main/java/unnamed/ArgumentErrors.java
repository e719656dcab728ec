package unnamed;

public final class ArgumentErrors {
    private ArgumentErrors() {}

    /** Throws IllegalArgumentException: the parts joined, ending with the given character. */
    public static void illegalValue(String a, String b, String c, String d, int endChar) {
        throw new IllegalArgumentException(a + b + c + d + (char) endChar);
    }

    /** Throws IllegalArgumentException with the message. */
    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }
}
