/*
 * Extends the map SDK's indoor building model with public mutable fields for an anchor point, the
 * active floor index, the floor count, and per-floor names and levels.
 */
package unnamed;

import android.graphics.Point;

import com.amap.api.maps.model.IndoorBuildingInfo;

public class IndoorFloorInfo extends IndoorBuildingInfo {
    public Point anchorPoint = null;
    public int activeFloorIndex;
    public int floorCount;
    public String[] floorNames;
    public int[] floorLevels;
}
