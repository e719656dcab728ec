package unnamed;

import cn.renvofen.gpsmap.core.SpeedUnit;

/** The speed unit the app shows speeds in now (SpeedUnitSettings loads and changes it). */
public final class SpeedUtils {
    public static final SpeedUtils INSTANCE = new SpeedUtils();

    private SpeedUnit speedUnit = SpeedUnit.KMH;

    private SpeedUtils() {
    }

    public SpeedUnit getSpeedUnit() {
        return speedUnit;
    }

    public void setSpeedUnit(SpeedUnit speedUnit) {
        this.speedUnit = speedUnit;
    }
}
