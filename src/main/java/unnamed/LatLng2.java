/*
 * A mutable pair of latitude and longitude doubles, stored as given with no range checks.
 */
package unnamed;

public class LatLng2 {
    public double latitude;
    public double longitude;

    public LatLng2(double latitude, double longitude){
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
