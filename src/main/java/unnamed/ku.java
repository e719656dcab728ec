package unnamed;

/** kotlin.jvm.internal's default-argument guard under its shrunk name: a super call with default arguments. */
public final class ku {
    private ku() {
    }

    public static void a(String message) {
        throw new UnsupportedOperationException(message);
    }
}
