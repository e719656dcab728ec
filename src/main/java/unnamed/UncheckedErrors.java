package unnamed;

/** Reports a view binding whose layout lacks a required view. */
public final class UncheckedErrors {
    private UncheckedErrors() {
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
