// Stand-in for the GeneralPlus SDK's GPXMLParse (no registry serves it): reads a camera menu file (our plain XML, README).
package generalplus.com.GPCamLib;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Menu file: {@code <Menu><Category><Name/><Setting><Name/><ID/><Type/><Default/><Value><Name/><ID/></Value>...}
 * Setting types: 0 a choice of values, 1 and 4 an action, 2 and 3 text.
 */
public class GPXMLParse {
    public static final int RecordResolution_Setting_ID = 0;
    public static final int CaptureResolution_Setting_ID = 256;
    public static final int Version_Setting_ID = 1023;
    public static final int Version_Value_Index = 0;

    private ArrayList<GPXMLCategory> categories = new ArrayList<>();

    public static class GPXMLCategory {
        public String strXMLCategoryName;
        public ArrayList<GPXMLSetting> aryListGPXMLSettings = new ArrayList<>();
    }

    public static class GPXMLSetting {
        public String strXMLSettingName;
        public String strXMLSettingID;
        public String strXMLSettingType;
        public String strXMLSettingDefaultValue;
        public String strXMLSettingCurrent;
        public ArrayList<GPXMLValue> aryListGPXMLValues = new ArrayList<>();
    }

    public static class GPXMLValue {
        public String strXMLValueName;
        public String strXMLValueID;
    }

    public ArrayList<GPXMLCategory> GetCategories() {
        return categories;
    }

    public ArrayList<GPXMLCategory> GetGPXMLInfo(String path) throws Exception {
        Element menu = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
        ArrayList<GPXMLCategory> result = new ArrayList<>();
        for (Element c : children(menu, "Category")) {
            GPXMLCategory category = new GPXMLCategory();
            category.strXMLCategoryName = text(c, "Name");
            for (Element s : children(c, "Setting")) {
                GPXMLSetting setting = new GPXMLSetting();
                setting.strXMLSettingName = text(s, "Name");
                setting.strXMLSettingID = text(s, "ID");
                setting.strXMLSettingType = text(s, "Type");
                setting.strXMLSettingDefaultValue = text(s, "Default");
                for (Element v : children(s, "Value")) {
                    GPXMLValue value = new GPXMLValue();
                    value.strXMLValueName = text(v, "Name");
                    value.strXMLValueID = text(v, "ID");
                    setting.aryListGPXMLValues.add(value);
                    if (value.strXMLValueID.equals(setting.strXMLSettingDefaultValue)) {
                        setting.strXMLSettingCurrent = value.strXMLValueName;
                    }
                }
                if (setting.aryListGPXMLValues.isEmpty()) {
                    setting.strXMLSettingCurrent = setting.strXMLSettingDefaultValue;
                }
                category.aryListGPXMLSettings.add(setting);
            }
            result.add(category);
        }
        categories = result;
        return result;
    }

    private static ArrayList<Element> children(Element parent, String tag) {
        ArrayList<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) list.add((Element) n);
        }
        return list;
    }

    private static String text(Element parent, String tag) {
        ArrayList<Element> list = children(parent, tag);
        return list.isEmpty() ? "" : list.get(0).getTextContent().trim();
    }
}
