/*
 * Forwards location updates to one delegate listener picked by setSpeedMode: mode 5 a car
 * listener, mode 6 a ride listener, any other mode none. Only network locations with loc type 1
 * reach the delegate; a later location of type 0 resets the delegate once and clears the run flag.
 * The other calls pass through to the delegate or fall back to false or doing nothing, and
 * exceptions from the delegate's update and reset are logged, not thrown.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;

public class OsdLocationListener implements LocationListener {
    public static final String TAG = "osd";
    public LocationListener listener;
    /**
     * True after a loc-type-1 network location was forwarded; makes a type-0 location reset the
     * delegate only once per run.
     */
    public boolean usingNetworkLocation;

    @Override
    public void onLocationChanged(AmapLocation amapLocation) {
        // One read keeps the null check and the calls on the same delegate even if setSpeedMode
        // replaces it meanwhile.
        LocationListener current = listener;
        if (current != null) {
            // A location of type 0 ends a run of network locations and resets the delegate.
            if (amapLocation.getType() == 0) {
                if (usingNetworkLocation) {
                    reset();
                }
                usingNetworkLocation = false;
                return;
            }
            // Other locations are dropped without touching the flag. Example: network loc 1,
            // network loc 1, type 0, type 0 give two forwards and one reset.
            if ((amapLocation instanceof AmapLocationNetwork) &&
                    ((AmapLocationNetwork) amapLocation).getLocType() == 1) {
                usingNetworkLocation = true;
                try {
                    current.onLocationChanged(amapLocation);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        }
    }

    @Override
    public void appendDebugInfo(StringBuffer stringBuffer) {
        LocationListener current = listener;
        if (current == null) {
            return;
        }
        current.appendDebugInfo(stringBuffer);
    }

    @Override
    public boolean isAvailable() {
        LocationListener current = listener;
        if (current == null) {
            return false;
        }
        return current.isAvailable();
    }

    public void setSpeedMode(int mode) {
        // Modes 5 and 6 always create a new delegate and drop the old one without a reset; other
        // modes clear only a set delegate, so "no use" is logged once.
        if (mode == 5) {
            listener = new CarLocationListener();
            Logger.log(TAG, "use car");
        } else if (mode == 6) {
            listener = new RideLocationListener();
            Logger.log(TAG, "use ride");
        } else if (listener != null) {
            listener = null;
            Logger.log(TAG, "no use");
        }
    }

    @Override
    public void reset() {
        LocationListener current = listener;
        if (current == null) {
            return;
        }
        // Delegate failures are logged so the caller's reset path continues.
        try {
            Logger.log(TAG, "reset");
            current.reset();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}
