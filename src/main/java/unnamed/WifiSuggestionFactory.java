/*
 * Returns a fresh WifiNetworkSuggestion.Builder on each call, for callers to configure and build.
 */
package unnamed;

import android.net.wifi.WifiNetworkSuggestion;

public final class WifiSuggestionFactory {
    public static WifiNetworkSuggestion.Builder createBuilder() {
        return new WifiNetworkSuggestion.Builder();
    }
}
