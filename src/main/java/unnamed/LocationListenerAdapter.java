/*
 * A collector that starts disabled and ignores every location update it receives.
 */
package unnamed;

import com.amap.location.type.location.Location;

public class LocationListenerAdapter extends BaseCollector {
    public LocationListenerAdapter(String str) {
        super(str, false, false);
        this.setEnabled(false);
    }

    @Override
    public void onLocationChanged(Location location) {

    }
}
