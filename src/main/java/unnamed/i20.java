package unnamed;

/** kotlin.text.Charsets under its shrunk name: b is the UTF-8 the settings builders read their JSON in. */
public final class i20 {
    public static final java.nio.charset.Charset b = java.nio.charset.StandardCharsets.UTF_8;

    private i20() {
    }
}
