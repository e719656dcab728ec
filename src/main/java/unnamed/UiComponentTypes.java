package unnamed;

import java.util.List;

/**
 * UI组件类型
 */
public final class UiComponentTypes {
    /**
     * Header message used to represent a context.
     */
    public static final String HEADER = "UIHeader";
    /**
     * List component interface
     */
    public static final String LIST = "UIList";
    /**
     * Message interface used to represent an editor.
     */
    public static final String INPUT = "UIInput";
    /**
     * Message interface	used to represent a checkbox.
     */
    public static final String SWITCH = "UISwitch";
    /**
     * SDCard format overlays
     */
    public static final String SD_FORMAT = "UISDFormat";
    /**
     * Like the other constants, the value is the string a component is matched by, and it is
     * listed in ALL_TYPES.
     */
    public static final String ACTION = "UIAction";
    /**
     * Reseting the device
     */
    public static final String RESET = "UIReset";
    /**
     * Holds a text to be displayed.
     */
    public static final String TEXT = "UIText";
    /**
     * Holds an Wifi to be displayed.
     */
    public static final String WIFI_SET = "UIWiFiSet";
    public static final String WIFI_NAME = "UIWifiName";
    public static final String WIFI_PSW = "UIWifiPsw";
    /**
     * Differs from WIFI_SET only in letter case ("Wifi" vs "WiFi"). String matching is
     * case-sensitive, so both are separate types.
     */
    public static final String WIFI_SET_LOWER_CASE = "UIWifiSet";
    public static final String PROGRESS = "UIProgress";

    /**
     * Contains all 13 constants in declaration order. Add any new type here too.
     */
    public static final List<String> ALL_TYPES = EmptyLists.listOf(new String[]{HEADER, LIST, INPUT, SWITCH, SD_FORMAT, ACTION, RESET,
            TEXT, WIFI_SET, WIFI_NAME, WIFI_PSW, WIFI_SET_LOWER_CASE, PROGRESS});

    /**
     * 获取HashCode
     */
    public static int hashOf(String uiType) {
        // Plain String.hashCode, so the value is the same on every run. A null type throws
        // NullPointerException.
        return uiType.hashCode();
    }

    public static List<String> getAllTypes() {
        return ALL_TYPES;
    }
}
