package unnamed;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/** Obfuscated name (jsoup's parse) called by XmlResponseParser2: j(html) parses the text. */
public final class ui2 {
    private ui2() {
    }

    public static Document j(String html) {
        return Jsoup.parse(html);
    }
}
