/*
 * Forwards an integer status code, unchanged, to a GNSS measurements callback's onStatusChanged
 * method.
 */
package unnamed;

import android.location.GnssMeasurementsEvent;

public final class GnssCallbackHelper {
    public static void dispatchStatusChanged(GnssMeasurementsEvent.Callback callback, int status) {
        callback.onStatusChanged(status);
    }
}
