package unnamed;

import com.drameria.acase.preferences.Preference;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A setting with a fixed set of choices. value is what the camera holds; the summary shows the
 * label of the matching option. A tap opens the row's editor (ListItemView.showEditor).
 */
public class ListPreference extends Preference {
    private ListOption[] options;
    private String value;

    public ListPreference(String title, ListOption[] options, String value, String description) {
        super(title, "", 0, "UIList");
        this.options = options;
        this.value = value;
        setDescription(description);
    }

    /** Mask bit 8 leaves the description empty. */
    public ListPreference(String title, ListOption[] options, String value, String description, int mask, DefaultConstructorMarker marker) {
        this(title, options, value, (mask & 8) != 0 ? "" : description);
    }

    public ListOption[] getOptions() {
        return options;
    }

    public void setOptions(ListOption[] options) {
        this.options = options;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSelected() {
        return value;
    }

    public void setSelected(String selected) {
        this.value = selected;
    }

    /** Index of the option whose value is the current value, -1 when none is. */
    public int getCurrentIndex() {
        for (int i = 0; i < options.length; i++) {
            if (options[i].getValue().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectedIndex() {
        return getCurrentIndex();
    }

    /** Label of the current option; the raw value when no option matches. */
    public String getDisplayValue() {
        int index = getCurrentIndex();
        return index >= 0 ? options[index].getLabel() : value;
    }

    @Override
    public String getSummary() {
        return getDisplayValue();
    }

    /** The value sent to the camera. */
    @Override
    public String getDefaultSummary() {
        return value;
    }

    @Override
    public void accept(PreferenceItemView visitor) {
        visitor.showEditor();
    }
}
