package unnamed;

/** kotlin.io.TextStreamsKt under its shrunk name: l is readText. */
public final class gg5 {
    private gg5() {
    }

    public static String l(java.io.Reader reader) {
        return kotlin.io.TextStreamsKt.readText(reader);
    }
}
