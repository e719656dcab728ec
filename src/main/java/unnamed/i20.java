package unnamed;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

/** kotlin.text.Charsets under its shrunk name, with the charsets called so far. */
public final class i20 {
    private i20() {
    }

    /** Charsets.UTF_8 (the settings builders read their JSON in it). */
    public static final Charset b = Charsets.UTF_8;

    /** Charsets.US_ASCII (AviMjpegFrame reads four-character codes with it). */
    public static final Charset f = Charsets.US_ASCII;
}
