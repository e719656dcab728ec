package unnamed;

/** An MSTAR01 camera: no native session; file commands and streaming go over its HTTP server. */
public class MstarDevice extends Device {
    public boolean networkEnabled = true;
    public boolean busy;

    public int sendFile(String cmd) {
        return networkEnabled ? 0 : -3;
    }

    public void setNetworkEnabled(boolean enabled) {
        networkEnabled = enabled;
    }

    public boolean isBusy() {
        return busy;
    }
}
