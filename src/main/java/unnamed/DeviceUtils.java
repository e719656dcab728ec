package unnamed;

import android.os.Build;

/** The phone's identity as the location SDK reads it. */
public class DeviceUtils {
    private static final DeviceUtils INSTANCE = new DeviceUtils();

    public static DeviceUtils getInstance() {
        return INSTANCE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
