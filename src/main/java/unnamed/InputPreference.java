package unnamed;

import com.drameria.acase.preferences.Preference;

/**
 * A setting the user types (name, password, text). digits limits the characters allowed, and
 * maxLength/minLength the length; tips is shown under the input. A tap opens the input dialog.
 */
public class InputPreference extends Preference {
    private String value;
    private String digits = "";
    private String tips = "";
    private int maxLength = 32;
    private int minLength = 1;

    public InputPreference(String title, String value) {
        super(title, "", 0, "UIInput");
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The typed text, for the password settings. */
    public String getPassword() {
        return value;
    }

    public String getDigits() {
        return digits;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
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

    @Override
    public void accept(PreferenceItemView visitor) {
        visitor.visitInput(this);
    }
}
