package unnamed;

import com.solnevo.camera.gpsparser.GpsInfo;

/** A GPS sample is usable when it has a fix (no zero coordinate) that lies on the globe. */
public final class GpsInfoValidator {
    private GpsInfoValidator() {
    }

    public static boolean isValid(GpsInfo info) {
        return info != null && !info.isEmpty()
                && Math.abs(info.getLatitude()) <= 90.0 && Math.abs(info.getLongitude()) <= 180.0;
    }
}
