package unnamed;

/**
 * The camera DeviceController found: its uid and name from the search reply, and the session id
 * the native connect gave it (-1 until connected).
 */
public class Device {
    public int sid = -1;
    public String uid;
    public String name;
    public short type;
    public String password = "";

    /** The MSTAR01 device behind this one, or null for V3 and V316 cameras. */
    public MstarDevice getMstarDevice() {
        return this instanceof MstarDevice ? (MstarDevice) this : null;
    }

    @Override
    public String toString() {
        return "Device{sid=" + sid + ", uid=" + uid + ", name=" + name + ", type=" + type + "}";
    }
}
