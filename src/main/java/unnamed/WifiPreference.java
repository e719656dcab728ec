package unnamed;

/**
 * The Wi-Fi row of the Allwinner settings list (UIWifiSet): the camera's network name and
 * password, asked and sent together as a WifiSetPreference.
 */
public class WifiPreference extends WifiSetPreference {
    public WifiPreference(String title, String key, String ssid, String password) {
        super(title, key, ssid, password);
        setUiType("UIWifiSet");
    }
}
