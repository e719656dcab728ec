/*
 * Plain data record for one location request and its outcome, with all fields public and mutable.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocationNetwork;

public class LocationRecord {

    public boolean uploaded;
    public boolean enabled;
    public String provider;
    public long timeMillis;
    public int scene, source, priority, mode;
    public AmapLocationNetwork location;
    public long timestamp;

    /**
     * uploaded starts false; location and timestamp are not set here and stay null and 0 until
     * assigned.
     */
    public LocationRecord(boolean enable, String provider, long timeMillis, int scene, int source, int priority, int mode) {
        uploaded = false;
        this.enabled = enable;
        this.provider = provider;
        this.timeMillis = timeMillis;
        this.scene = scene;
        this.source = source;
        this.priority = priority;
        this.mode = mode;
    }

    @Override
    public String toString() {
        // Joins fields with '@' and leaves out timeMillis and priority. A missing location prints
        // 0.0 for both latitude and longitude.
        return "{" + enabled + "@" + provider + "@" + scene + "@" + source + "@" + mode + "@" + uploaded + "@" + timestamp + "@"
                + ((location != null) ? location.getLatitude() : 0.0d) + "@" + ((location != null) ? location.getLongitude() : 0.0d) + '}';
    }
}
