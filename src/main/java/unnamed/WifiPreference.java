package unnamed;

import com.drameria.acase.preferences.Preference;

/** The Wi-Fi row of the settings list: the camera's network name and password (UIWifiSet). */
public class WifiPreference extends Preference {
    private final String ssid;
    private final String password;

    public WifiPreference(String title, String key, String ssid, String password) {
        super(title, key, 0, "UIWifiSet");
        this.ssid = ssid;
        this.password = password;
        setSummary(ssid);
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
