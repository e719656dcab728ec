/*
 * Checks the device manufacturer reported by DeviceUtils against five fixed brand names, ignoring
 * case. Each method repeats the same pattern: any exception is logged under TAG and treated as no
 * match, so callers always get a plain boolean.
 */
package unnamed;

public class ManufacturerUtil {
    public static final String TAG = "ManuUtil";
    public static boolean isXiaomi() {
        try {
            String manufacturer = DeviceUtils.getInstance().getManufacturer();
            // equalsIgnoreCase returns false for null, so a missing manufacturer counts as no
            // match. "Xiaomi" and "xiaomi" both match.
            boolean matches = "XIAOMI".equalsIgnoreCase(manufacturer);
            if (matches) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return false;
    }

    public static boolean isHuawei() {
        try {
            String manufacturer = DeviceUtils.getInstance().getManufacturer();
            boolean matches = "HUAWEI".equalsIgnoreCase(manufacturer);
            if (matches) {
                return true;
            }
        } catch (Exception e) {
           Logger.e(TAG, e);
        }
        return false;
    }


    public static boolean isOppo() {
        try {
            String manufacturer = DeviceUtils.getInstance().getManufacturer();
            boolean matches = "OPPO".equalsIgnoreCase(manufacturer);
            if (matches) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return false;
    }

    public static boolean isVivo() {
        try {
            String manufacturer = DeviceUtils.getInstance().getManufacturer();
            boolean matches = "VIVO".equalsIgnoreCase(manufacturer);
            if (matches) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return false;
    }

    public static boolean isHonor() {
        try {
            String manufacturer = DeviceUtils.getInstance().getManufacturer();
            boolean matches = "HONOR".equalsIgnoreCase(manufacturer);
            if (matches) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return false;
    }
}
