package unnamed;

/** One choice of a camera menu item (MStar menus): the value sent to the camera and the label shown. */
public class MenuOption {
    private final String value;
    private String label;

    public MenuOption(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
