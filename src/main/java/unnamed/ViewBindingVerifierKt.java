package unnamed;

/** Reports a view binding whose layout lacks a required view (or is given no parent). */
public final class ViewBindingVerifierKt {
    private ViewBindingVerifierKt() {
    }

    public static void reportError(String message) {
        throw new NullPointerException(message);
    }
}
