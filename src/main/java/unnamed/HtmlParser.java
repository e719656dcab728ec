package unnamed;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/** The Ly media-list converters' parser: jsoup's HTML parse of the camera's reply. */
public final class HtmlParser {
    private HtmlParser() {
    }

    public static Element parse(String html) {
        return Jsoup.parse(html);
    }
}
