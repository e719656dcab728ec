package unnamed;

/** The NoSuchElementException thrower of kotlin's collection helpers under its shrunk name. */
public final class lq5 {
    private lq5() {
    }

    public static void a(String message) {
        throw new java.util.NoSuchElementException(message);
    }
}
