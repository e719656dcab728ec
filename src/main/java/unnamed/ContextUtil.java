/*
 * Fetches system services from the object BaseApp.get() returns, so callers need no Context of
 * their own. Each call looks the service up again and casts it to its manager type.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.renvofen.common.base.BaseApp;

/**
 * The application's system services, for code that holds no Context.
 */
public final class ContextUtil {
    /**
     * Private, so this static-only holder is never instantiated.
     */
    private ContextUtil() {}

    public static LocationManager getLocationManager() {
        return (LocationManager) BaseApp.get().getSystemService(Context.LOCATION_SERVICE);
    }

    public static SensorManager getSensorManager() {
        return (SensorManager) BaseApp.get().getSystemService(Context.SENSOR_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) BaseApp.get().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) BaseApp.get().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static PowerManager getPowerManager() {
        return (PowerManager) BaseApp.get().getSystemService(Context.POWER_SERVICE);
    }

    /**
     * The package manager comes from a Context getter rather than getSystemService, so no cast is
     * needed.
     */
    public static PackageManager getPackageManager() {
        return BaseApp.get().getPackageManager();
    }
}
