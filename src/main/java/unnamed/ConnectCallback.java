package unnamed;

/**
 * Result of a Wi-Fi connection request made through WifiTools (one per identify).
 */
public interface ConnectCallback {
    void onConnectResult(boolean connected);

    void onDisconnected();
}
