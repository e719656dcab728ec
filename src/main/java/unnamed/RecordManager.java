package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** The connected camera's settings menu: MenuConfig for MSTAR01, XmlSettingsDao for V316. */
public class RecordManager {
    public final DeviceController controller;
    public MenuSource menu;

    public RecordManager(DeviceController controller) {
        this.controller = controller;
    }

    /** Loads the menu of the device type DevInfoTool found; -1 for a type without one. */
    public int query() {
        String type = controller.deviceInfo.devType;
        if ("MSTAR01".equals(type)) {
            menu = new MenuConfig(controller);
        } else if ("V316".equals(type)) {
            menu = new XmlSettingsDao(controller);
        } else {
            return -1;
        }
        menu.load();
        return 0;
    }

    public MenuSource getMenuConfig() { return menu; }

    public JSONArray getModeSettings() { return menu == null ? null : menu.getSettings(); }

    public JSONObject getSetting(String tag) { return menu == null ? null : menu.findItem(tag); }

    public JSONObject getOptions(String tag) { return getSetting(tag); }

    public String getValueName(String tag, int index) { return menu == null ? null : menu.getValue(tag, index); }
}
