/*
 * Input preference for a Wi-Fi password: the name and value go to InputPreference, and the UI type
 * is set to "UIWifiPsw".
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class WifiPasswordModel extends InputPreference {
    public WifiPasswordModel(@NotNull String name, @NotNull String value) {
        super(name, value);
        name.getClass();
        value.getClass();
        setUiType("UIWifiPsw");
    }
}
