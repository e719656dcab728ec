/*
 * Subclass that adds no behavior: both constructors pass their arguments unchanged to the matching
 * LocationUpdateRequest constructor.
 */
package unnamed;

@Deprecated
public class LegacyLocationWrapper extends com.amap.api.col._3sl.LocationUpdateRequest {


    public LegacyLocationWrapper(com.amap.api.col._3sl.RequestLocation demLocation, long minTimeInterval, long minDistance, boolean singleUpdate) {
        super(demLocation, minTimeInterval, minDistance, singleUpdate);
    }

    public LegacyLocationWrapper(com.amap.api.col._3sl.RequestLocation location) {
        super(location);
    }
}
