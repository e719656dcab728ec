package unnamed;

import com.drameria.acase.preferences.Preference;

/**
 * A setting chosen on a bar from minValue to maxValue; the summary is the current value.
 */
public class ProgressPreference extends Preference {
    private String value;
    private String minValue = "0";
    private String maxValue = "100";

    public ProgressPreference(String title, String value) {
        super(title, "", 0, "UIProgress");
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getProgress() {
        return value;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getMax() {
        return maxValue;
    }

    @Override
    public String getSummary() {
        return value;
    }

    /** The value sent to the camera. */
    @Override
    public String getDefaultSummary() {
        return value;
    }
}
