package unnamed;

import cn.renvofen.gpsmap.core.RawSpeedUnit;
import cn.renvofen.gpsmap.core.SpeedUnit;

/**
 * Converts a GPS speed from the unit the camera recorded it in (knots, km/h or mph) to the unit
 * shown; the unit shown by default is AUTO, which resolves to km/h.
 */
public final class SpeedConverter {
    public static final SpeedConverter INSTANCE = new SpeedConverter();

    private static final float KMH_PER_KNOT = 1.852F;
    private static final float KMH_PER_MILE = 1.609344F;

    private SpeedConverter() {
    }

    public final float convert(float speed, RawSpeedUnit raw, SpeedUnit target) {
        float kmh = raw == RawSpeedUnit.KNOT ? speed * KMH_PER_KNOT : raw == RawSpeedUnit.MPH ? speed * KMH_PER_MILE : speed;
        kmh = Math.max(0F, kmh);
        return target.resolve() == SpeedUnit.MPH ? kmh / KMH_PER_MILE : kmh;
    }

    public final SpeedUnit getDefaultUnit() {
        return SpeedUnit.AUTO;
    }
}
