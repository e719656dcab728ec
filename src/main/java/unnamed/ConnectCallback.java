package unnamed;

/**
 * Result of a Wi-Fi join requested through WifiTools, stored per identify.
 */
public interface ConnectCallback {
    void onConnectResult(boolean connected);

    void onDisconnected();
}
