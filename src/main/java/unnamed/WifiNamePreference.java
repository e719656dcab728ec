package unnamed;

/** The camera's Wi-Fi name: an input setting shown with the Wi-Fi name dialog. */
public class WifiNamePreference extends InputPreference {
    public WifiNamePreference(String title, String value) {
        super(title, value);
        setUiType("UIWifiName");
    }
}
