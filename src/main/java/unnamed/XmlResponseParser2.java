/*
 * Turns an XML response string into a flat map of strings. Other elements are stored by tag name
 * with their text. Cmd and Status texts are collected separately and then paired by position. Any
 * exception is logged, and whatever was collected up to that point is returned.
 */
package unnamed;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xmlpull.v1.XmlPullParser;

public class XmlResponseParser2 implements HttpProtocol.ResponseConverter<Map<String, ? extends String>> {
    @NotNull
    @Override
    public Map<String, String> convert(@Nullable String response) {
        return parseResponse(response);
    }

    public final Map<String, String> parseResponse(String xmlString) {
        // Null or empty input gives an empty map without parsing.
        if (xmlString == null || xmlString.length() == 0) {
            return new HashMap<>();
        }
        Map<String, String> map = new HashMap<>();
        try {
            Jsoup.parse(xmlString).getElementsByTag("Function");
            List<String> Cmd = new ArrayList<>();
            List<String> Status = new ArrayList<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xmlString));
            // Only START_TAG events are handled. After nextText the parser sits on the matching
            // end tag, so the loop's next() moves past it.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (nodeName != null) {
                            switch (nodeName) {
                                // These continue statements go to the next iteration of the for
                                // loop, so Cmd, Status and Function tags are never stored under
                                // their own names.
                                case "Cmd":
                                    Cmd.add(parser.nextText());
                                    continue;
                                case "Status":
                                    Status.add(parser.nextText());
                                    continue;
                                case "Function":
                                    continue;
                            }
                        }
                        LogFileManager.log(LogFileManager.INSTANCE, " child  nodeName=" + nodeName + " ", false, 2, null);
                        // A repeated tag name overwrites the earlier value.
                        map.put(nodeName, parser.nextText());
                }
            }
            // Both branches pair entries up to the shorter list. For example, 3 Cmd and 2 Status
            // values give 2 entries, and the third Cmd is dropped. A pair can overwrite a
            // same-named tag stored earlier.
            if (Cmd.size() >= Status.size()) {
                for (int i = 0; i < Status.size(); i++) {
                    map.put(Cmd.get(i), Status.get(i));
                }
            }
            else {
                for (int i = 0; i < Cmd.size(); i++) {
                    map.put(Cmd.get(i), Status.get(i));
                }
            }
            LogFileManager.log(LogFileManager.INSTANCE, " child  map=" + map, false, 2, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogFileManager.log(LogFileManager.INSTANCE, " child  e=" + e, false, 2, null);
        }
        return map;
    }
}
