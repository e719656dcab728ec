/*
 * Encodes one fix and its satellites with the builder inherited from TrackBuilderBase. buildPacket
 * resets the builder, then writes the location and the satellite vector. It then writes a header
 * table holding both offsets and the type byte, and finishes the builder. Any Throwable is logged
 * and gives null.
 */
package unnamed;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.type.gnss.Satellite;

import java.util.List;

/**
 * 轨迹数据包生成器
 * 负责把轨迹数据编码为byte[]数据
 */
public class TrackPacketBuilder extends TrackBuilderBase {
    public TrackPacketBuilder() {
        super(500);
    }

    /**
     * Latitude and longitude are scaled by 1000000 and truncated, so 30.5 becomes 30500000;
     * missing satelliteCount or aveSnr attributes become 0.
     */
    private int encodeLocation(AmapLocation location) {
        long firstReadTime = location.getLocationUtcTime();
        long secondReadTime = location.getLocationUtcTime();
        return TrackEncoder.createLocation(this.builder, secondReadTime, firstReadTime, (int) (location.getLongitude() * 1000000.), ((int) (location.getLatitude() * 1000000.)), ((int) location.getAltitude()), ((int) location.getAccuracy()), ((int) location.getSpeed()), ((short) ((int) location.getBearing())), ((byte) location.getOptAttrInt("satelliteCount", 0)), ((short) location.getOptAttrInt("aveSnr", 0)));
    }

    /**
     * Writes the satellites in list order, then a vector of their offsets; CN0, elevation and
     * azimuth are rounded, and usedInFix becomes 1 or 0.
     */
    public final int encodeSatellites(List<AmapSatellite> satellites) {
        int[] offsets = new int[satellites.size()];
        for(int i = 0; true; ++i) {
            if (i >= offsets.length) {
                return TableBuilder.createVector(this.builder, offsets);
            }

            Satellite satellite = (AmapSatellite)satellites.get(i);
            offsets[i] = SatellitePacker.createSatellite(this.builder, ((byte)satellite.getSvid()), ((byte)Math.round(satellite.getCn0())), ((byte)Math.round(satellite.getElevation())), ((short)Math.round(satellite.getAzimuth())), ((byte)(satellite.isUsedInFix() ? 1 : 0)));
        }
    }

    public byte[] buildPacket(AmapLocation location, List<AmapSatellite> satellites, byte type) {
        this.resetBuilder();
        try {
            // Both parts are written before the header because the header stores their offsets.
            int locationOffset = this.encodeLocation(location);
            int satellitesOffset = this.encodeSatellites(satellites);
            this.builder.finish(TableBuilder.addHeader(this.builder, locationOffset, satellitesOffset, type));
            return this.builder.toByteArray();
        }
        catch(Throwable throwable) {
            Logger.e("trackbld", throwable);
            return null;
        }
    }
}
