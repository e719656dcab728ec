package unnamed;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/** LyMenuResponseConverter's parser: jsoup's XML parse of the camera's reply. */
public final class XmlParser {
    private XmlParser() {
    }

    public static Element parse(String xml) {
        return Jsoup.parse(xml, "", Parser.xmlParser());
    }
}
