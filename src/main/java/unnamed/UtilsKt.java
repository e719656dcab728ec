package unnamed;

/** Kotlin's require failure under the name UtilsExKt calls: an argument check that did not hold. */
public final class UtilsKt {
    private UtilsKt() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
