package unnamed;

/** Reports a view binding whose layout lacks a required view (as ViewDeviceInfoBinding calls it). */
public final class NullErrors {
    private NullErrors() {
    }

    public static void raise(String message) {
        throw new NullPointerException(message);
    }
}
