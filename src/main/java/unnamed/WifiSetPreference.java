package unnamed;

import com.drameria.acase.preferences.Preference;

/**
 * The camera's Wi-Fi name and password set together. name and password are what the camera
 * reported; address and protocol hold the new name and password the user entered.
 */
public class WifiSetPreference extends Preference {
    private final String name;
    private final String password;
    private String address;
    private String protocol;

    public WifiSetPreference(String title, String key, String name, String password) {
        super(title, key, 0, "UIWiFiSet");
        this.name = name;
        this.password = password;
        this.address = name;
        this.protocol = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    /** The new Wi-Fi name. */
    public String getAddress() {
        return address;
    }

    /** The new Wi-Fi password. */
    public String getProtocol() {
        return protocol;
    }

    public void setWifi(String address, String protocol) {
        this.address = address;
        this.protocol = protocol;
    }

    @Override
    public String getSummary() {
        return name;
    }

    @Override
    public void accept(PreferenceItemView visitor) {
        visitor.visitWifiSet(this);
    }
}
