package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A camera's settings menu, loaded from the files DevInfoTool fetched. MenuConfig (MSTAR01) and
 * XmlSettingsDao (V316) name the same lookups differently; each name answers through the other.
 */
public interface MenuSource {
    void load();

    default JSONArray getMenus() { return getSettings(); }

    default JSONArray getSettings() { return getMenus(); }

    default JSONObject getMenuItem(String tag) { return findItem(tag); }

    default JSONObject findItem(String tag) { return getMenuItem(tag); }

    default String getMenuValue(String tag, int index) { return getValue(tag, index); }

    default String getValue(String tag, int index) { return getMenuValue(tag, index); }
}
