/*
 * An immutable latitude/longitude pair that Converter returns; both fields are set once.
 */
package com.solnevo.camera.gpsparser.map;

/** A latitude/longitude pair in degrees. */
public final class XLatLng {
    public final double latitude;
    public final double longitude;

    public XLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
