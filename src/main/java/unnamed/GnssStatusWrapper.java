/*
 * Adapts the platform GnssStatus to GnssStatusCompat for API 24 and above, forwarding each
 * per-satellite query to the wrapped status by satellite index. Two groups of queries need newer
 * releases: carrier frequency needs API 26 and baseband C/N0 needs API 30. These are routed
 * through nested holder classes only after a runtime SDK check. On older releases the has- methods
 * answer false and the get- methods call UnsupportedApi.fail. Equality and hashing delegate to the
 * wrapped status, so wrappers over equal statuses compare equal.
 */
package unnamed;

import android.location.GnssStatus;
import android.os.Build;

import androidx.annotation.RestrictTo;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@RequiresApi(24)
public class GnssStatusWrapper extends GnssStatusCompat {
    public final GnssStatus status;

    public GnssStatusWrapper(Object gnssStatus) {
        // The argument is typed Object and cast here, so passing anything other than a GnssStatus
        // raises ClassCastException.
        this.status = Preconditions.checkNotNull((GnssStatus) gnssStatus);
    }

    @Override
    public float getAzimuthDegrees(int satelliteIndex) {
        return this.status.getAzimuthDegrees(satelliteIndex);
    }

    @Override
    public float getBasebandCn0DbHz(int satelliteIndex) {
        if (Build.VERSION.SDK_INT >= 30) {
            return BasebandCn0Api30.getBasebandCn0DbHz(this.status, satelliteIndex);
        } else {
            // hasBasebandCn0DbHz returns false on these same releases, so it can be checked before
            // calling this method.
            UnsupportedApi.fail();
            // Returned only if UnsupportedApi.fail returns.
            return 0.0F;
        }
    }

    @Override
    public float getCarrierFrequencyHz(int satelliteIndex) {
        if (Build.VERSION.SDK_INT >= 26) {
            return CarrierFrequencyApi26.getCarrierFrequencyHz(this.status, satelliteIndex);
        } else {
            UnsupportedApi.fail();
            return 0.0F;
        }
    }

    @Override
    public float getCn0DbHz(int satelliteIndex) {
        return this.status.getCn0DbHz(satelliteIndex);
    }

    @Override
    public int getConstellationType(int satelliteIndex) {
        return this.status.getConstellationType(satelliteIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof GnssStatusWrapper)) {
            return false;
        } else {
            GnssStatusWrapper other = (GnssStatusWrapper) o;
            // Two wrappers are equal exactly when their wrapped statuses are equal, which matches
            // hashCode below.
            return this.status.equals(other.status);
        }
    }

    @Override
    public float getElevationDegrees(int satelliteIndex) {
        return this.status.getElevationDegrees(satelliteIndex);
    }

    @Override
    public int getSatelliteCount() {
        return this.status.getSatelliteCount();
    }

    @Override
    public int getSvid(int satelliteIndex) {
        return this.status.getSvid(satelliteIndex);
    }

    @Override
    public int hashCode() {
        return this.status.hashCode();
    }

    @Override
    public boolean hasAlmanacData(int satelliteIndex) {
        return this.status.hasAlmanacData(satelliteIndex);
    }

    @Override
    public boolean hasBasebandCn0DbHz(int satelliteIndex) {
        return Build.VERSION.SDK_INT >= 30 ? BasebandCn0Api30.hasBasebandCn0DbHz(this.status, satelliteIndex) : false;
    }

    @Override
    public boolean hasCarrierFrequencyHz(int satelliteIndex) {
        return Build.VERSION.SDK_INT >= 26 ? CarrierFrequencyApi26.hasCarrierFrequencyHz(this.status, satelliteIndex) : false;
    }

    @Override
    public boolean hasEphemerisData(int satelliteIndex) {
        return this.status.hasEphemerisData(satelliteIndex);
    }

    @Override
    public boolean usedInFix(int satelliteIndex) {
        return this.status.usedInFix(satelliteIndex);
    }

    /**
     * Keeps the API 26 calls in their own class marked DoNotInline, so they are not inlined into
     * code that also runs on API 24 and 25. They are reached only after the SDK check in the outer
     * class.
     */
    @RequiresApi(26)
    public static class CarrierFrequencyApi26 {
        @DoNotInline
        public static float getCarrierFrequencyHz(GnssStatus status, int satelliteIndex) {
            return status.getCarrierFrequencyHz(satelliteIndex);
        }

        @DoNotInline
        public static boolean hasCarrierFrequencyHz(GnssStatus status, int satelliteIndex) {
            return status.hasCarrierFrequencyHz(satelliteIndex);
        }
    }

    /**
     * Uses the same arrangement as CarrierFrequencyApi26 for the API 30 baseband calls.
     */
    @RequiresApi(30)
    public static class BasebandCn0Api30 {
        @DoNotInline
        public static float getBasebandCn0DbHz(GnssStatus status, int satelliteIndex) {
            return status.getBasebandCn0DbHz(satelliteIndex);
        }

        @DoNotInline
        public static boolean hasBasebandCn0DbHz(GnssStatus status, int satelliteIndex) {
            return status.hasBasebandCn0DbHz(satelliteIndex);
        }
    }
}
