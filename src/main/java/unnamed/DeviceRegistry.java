package unnamed;

/** The connected device (DeviceInfo3's shared state) and the settings its model offers. */
public final class DeviceRegistry {
    public static final DeviceRegistry INSTANCE = new DeviceRegistry();

    public DeviceInfo3 getCurrentDevice() {
        return DeviceInfo3.instance;
    }

    /** The T380 menu (DeviceSettings.DEFAULT_KEYS): screen-off time, no photo resolution or quality. */
    public boolean hasFullFeatures() {
        return DeviceSettings.INSTANCE.keysForModel(DeviceInfo3.model) == DeviceSettings.DEFAULT_KEYS;
    }
}
