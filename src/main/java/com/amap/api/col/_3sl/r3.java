package com.amap.api.col._3sl;

/** AMap location-SDK internal (obfuscated name): a location request with its interval, distance and single-update flag. */
public class r3 {
    public final bc location;
    public long minTimeInterval;
    public long minDistance;
    public boolean singleUpdate;

    public r3(bc location, long minTimeInterval, long minDistance, boolean singleUpdate) {
        this.location = location;
        this.minTimeInterval = minTimeInterval;
        this.minDistance = minDistance;
        this.singleUpdate = singleUpdate;
    }

    public r3(bc location) {
        this.location = location;
    }
}
