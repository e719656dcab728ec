package unnamed;

import com.drameria.acase.preferences.Preference;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An on/off setting. onValue and offValue are what the camera takes for each state; the title and
 * key are set by the menu builder. A tap on the switch flips it and reports the change.
 */
public class SwitchPreference extends Preference {
    private String onValue;
    private String offValue;
    private boolean checked;

    public SwitchPreference(String onValue, String offValue, boolean checked) {
        super("", "", 0, "UISwitch");
        this.onValue = onValue;
        this.offValue = offValue;
        this.checked = checked;
    }

    /** Mask bits 1 and 2 take the default on value "1" and off value "0". */
    public SwitchPreference(String onValue, String offValue, boolean checked, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "1" : onValue, (mask & 2) != 0 ? "0" : offValue, checked);
    }

    public String getOnValue() {
        return onValue;
    }

    public void setOnValue(String onValue) {
        this.onValue = onValue;
    }

    public String getOffValue() {
        return offValue;
    }

    public void setOffValue(String offValue) {
        this.offValue = offValue;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The value sent to the camera for the current state. */
    @Override
    public String getDefaultSummary() {
        return checked ? onValue : offValue;
    }

    @Override
    public void accept(PreferenceItemView visitor) {
        checked = !checked;
        visitor.bind(this);
        notifyChange(false, null);
    }
}
