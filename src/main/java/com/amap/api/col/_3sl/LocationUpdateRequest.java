package com.amap.api.col._3sl;

/** Stands in for an AMap location-SDK internal: a location request with its interval, distance and single-update flag. */
public class LocationUpdateRequest {
    public final RequestLocation location;
    public long minTimeInterval;
    public long minDistance;
    public boolean singleUpdate;

    public LocationUpdateRequest(RequestLocation location, long minTimeInterval, long minDistance, boolean singleUpdate) {
        this.location = location;
        this.minTimeInterval = minTimeInterval;
        this.minDistance = minDistance;
        this.singleUpdate = singleUpdate;
    }

    public LocationUpdateRequest(RequestLocation location) {
        this.location = location;
    }
}
