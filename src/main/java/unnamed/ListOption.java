package unnamed;

/** One choice of a list setting: the text shown (title), the value sent to the camera, and a label. */
public class ListOption {
    private String title;
    private final String value;
    private final String label;

    /** A null label shows the title. */
    public ListOption(String title, String value, String label) {
        this.title = title;
        this.value = value;
        this.label = label == null ? title : label;
    }

    /** Bit 4 of mask takes label's default (the title). */
    public ListOption(String title, String value, String label, int mask, Object marker) {
        this(title, value, (mask & 4) != 0 ? null : label);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
