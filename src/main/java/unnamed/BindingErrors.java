package unnamed;

/** Reports a view binding whose layout lacks a required view. */
public final class BindingErrors {
    private BindingErrors() {
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    public static void nullParameter(String name) {
        throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void report(String message) {
        fail(message);
    }

    public static void missingView(String message) {
        fail(message);
    }

    public static void raise(String message) {
        fail(message);
    }

    /** Logs a fault that the caller goes on from. */
    public static void log(String message) {
        android.util.Log.e("BindingErrors", message);
    }
}
