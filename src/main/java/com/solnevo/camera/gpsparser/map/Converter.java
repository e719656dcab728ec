/*
 * Shifts a WGS-84 fix to GCJ-02 with a closed-form polynomial-and-sine offset. convert first
 * screens the position with a bounding rectangle, then computes latitude and longitude offsets
 * around a reference point and scales them to degrees at the fix's own latitude. All methods are
 * pure and static and share only the two constants.
 */
package com.solnevo.camera.gpsparser.map;

/**
 * Turns a GPS position (WGS-84, as the camera records it) into the GCJ-02 coordinates that maps
 * of mainland China are drawn in; positions outside China are returned unchanged.
 */
public final class Converter {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private Converter() {
    }

    public static XLatLng convert(double latitude, double longitude) {
        if (outOfChina(latitude, longitude)) {
            return new XLatLng(latitude, longitude);
        }
        // Both offsets are computed relative to 35°N, 105°E: for 39.9°N, 116.4°E the helpers get x
        // = 11.4 and y = 4.9.
        double dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double dLon = transformLon(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // The next two steps divide by the meridian and parallel curvature terms at this latitude,
        // which turns the raw offsets into degrees.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new XLatLng(latitude + dLat, longitude + dLon);
    }

    private static boolean outOfChina(double lat, double lon) {
        // This is a plain rectangle in degrees, and a point lying exactly on an edge counts as
        // inside and is shifted.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
