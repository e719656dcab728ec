package unnamed;

/**
 * One item of an MStar camera menu. OLSettingsMenu fills it (key, title, type, options) and
 * MsPreferenceBuilder reads it back as the command, its string resource name and its UI type.
 */
public class MenuItem2 {
    private String cmd = "";
    private String strRes = "";
    private String uiType = "";
    private MenuOption[] options = new MenuOption[0];

    /** The camera command (menu key). */
    public String getCmd() {
        return cmd;
    }

    public void setKey(String key) {
        this.cmd = key;
    }

    /** The name of the string resource that titles the item. */
    public String getStrRes() {
        return strRes;
    }

    public void setTitle(String title) {
        this.strRes = title;
    }

    /** The kind of row: UIList, UISwitch, UIText, UIHeader... */
    public String getUiType() {
        return uiType;
    }

    public void setType(String type) {
        this.uiType = type;
    }

    public MenuOption[] getOptions() {
        return options;
    }

    public void setOptions(MenuOption[] options) {
        this.options = options;
    }
}
