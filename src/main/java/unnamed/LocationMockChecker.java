/*
 * Reports whether a location is flagged as coming from a mock provider. It looks up
 * Location.isFromMockProvider by reflection on first use and caches the Method in a static field.
 * A null location yields false, and so does any reflection failure, which is logged.
 */
package unnamed;

import android.location.Location;

import java.lang.reflect.Method;

/**
 * Checks whether a location comes from a mock provider.
 */
public class LocationMockChecker {


    public static long mockCheckTime = 0;
    public static Method isMockProviderMethod = null;

    public static boolean isMockLocation(Location location) {
        if (location == null) return false;
        try {
            if (isMockProviderMethod == null) {
                isMockProviderMethod = Location.class.getMethod("isFromMockProvider");
            }
            if (isMockProviderMethod != null) {
                Boolean o = (Boolean) isMockProviderMethod.invoke(location);
                return o.booleanValue();
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return false;
    }
}
