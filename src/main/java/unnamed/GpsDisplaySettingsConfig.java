/*
 * Immutable value holding seven display settings: four show flags, a map display area, a speed
 * unit and a 3D map flag. The mask constructor supplies defaults and copyDefault$default copies an
 * existing config while replacing only chosen fields, both keyed by the same bit per parameter.
 * equals, hashCode and toString cover all seven fields, and there are two accessors per field.
 */
package unnamed;

import cn.renvofen.gpsmap.core.SpeedUnit;

import m.mifan.mp4.clip.ui.GpsMapDisplayArea;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GpsDisplaySettingsConfig {

    /**
     * Non-null by annotation only; the constructors store whatever they are given.
     */
    @NotNull
    public final SpeedUnit speedUnit;

    /**
     * This first set of getters is what equals reads from the other object.
     */
    public final boolean getShowLocationInfo() {
        return this.showLocationInfo;
    }

    public final boolean getShowSpeedometer() {
        return this.showSpeedometer;
    }

    public final boolean getShowTrackometer() {
        return this.showTrackometer;
    }

    public final boolean getShowMap() {
        return this.showMap;
    }

    @NotNull
    public final GpsMapDisplayArea getMapDisplayArea() {
        return this.mapDisplayArea;
    }

    @NotNull
    public final SpeedUnit getSpeedUnit() {
        return this.speedUnit;
    }

    public final boolean getMap3dEnabled() {
        return this.map3dEnabled;
    }

    /**
     * Public and final, so fields can be read directly but never changed after construction.
     */
    public final boolean showLocationInfo;

    public final boolean showSpeedometer;

    public final boolean showTrackometer;

    public final boolean showMap;

    @NotNull
    public final GpsMapDisplayArea mapDisplayArea;

    public final boolean map3dEnabled;

    // Each set bit of mask takes that value from the given config instead of the argument.
    public static GpsDisplaySettingsConfig copyDefault$default(GpsDisplaySettingsConfig gpsDisplaySettingsConfig, boolean showLocationInfo, boolean showSpeedometer, boolean showTrackometer, boolean showMap, GpsMapDisplayArea gpsMapDisplayArea, SpeedUnit speedUnit, boolean map3dEnabled, int mask, Object unused) {
        // Bits follow parameter order, 1 for showLocationInfo up to 64 for map3dEnabled. Example:
        // mask 0x7E takes showLocationInfo from the argument and the other six fields from the
        // given config.
        if ((mask & 1) != 0) {
            showLocationInfo = gpsDisplaySettingsConfig.showLocationInfo;
        }
        if ((mask & 2) != 0) {
            showSpeedometer = gpsDisplaySettingsConfig.showSpeedometer;
        }
        if ((mask & 4) != 0) {
            showTrackometer = gpsDisplaySettingsConfig.showTrackometer;
        }
        if ((mask & 8) != 0) {
            showMap = gpsDisplaySettingsConfig.showMap;
        }
        if ((mask & 16) != 0) {
            gpsMapDisplayArea = gpsDisplaySettingsConfig.mapDisplayArea;
        }
        if ((mask & 32) != 0) {
            speedUnit = gpsDisplaySettingsConfig.speedUnit;
        }
        if ((mask & 64) != 0) {
            map3dEnabled = gpsDisplaySettingsConfig.map3dEnabled;
        }
        // copy always builds a new object, even when every field ends up equal to the source.
        return gpsDisplaySettingsConfig.copy(showLocationInfo, showSpeedometer, showTrackometer, showMap, gpsMapDisplayArea, speedUnit, map3dEnabled);
    }

    public GpsDisplaySettingsConfig() {
        // Mask 0x7F sets all seven bits, so none of the false or null arguments is kept: the four
        // show flags become true, both enum-like fields AUTO and map3dEnabled false.
        this(false, false, false, false, null, null, false, 0x7F, null);
    }

    public GpsDisplaySettingsConfig(boolean showLocationInfo, boolean showSpeedometer, boolean showTrackometer, boolean showMap, @NotNull GpsMapDisplayArea mapDisplayArea, @NotNull SpeedUnit speedUnit, boolean map3dEnabled) {
        this.showLocationInfo = showLocationInfo;
        this.showSpeedometer = showSpeedometer;
        this.showTrackometer = showTrackometer;
        this.showMap = showMap;
        this.mapDisplayArea = mapDisplayArea;
        this.speedUnit = speedUnit;
        this.map3dEnabled = map3dEnabled;
    }

    // Each set bit of mask replaces that argument with its default value.
    public GpsDisplaySettingsConfig(boolean showLocationInfo, boolean showSpeedometer, boolean showTrackometer, boolean showMap, GpsMapDisplayArea gpsMapDisplayArea, SpeedUnit speedUnit, boolean map3dEnabled, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Defaults when the bit is set: true for the four show flags, AUTO for area and unit,
        // false for map3dEnabled; an unset bit keeps the argument.
        this((mask & 1) != 0 ? true : showLocationInfo, (mask & 2) != 0 ? true : showSpeedometer, (mask & 4) != 0 ? true : showTrackometer, (mask & 8) != 0 ? true : showMap, (mask & 16) != 0 ? GpsMapDisplayArea.AUTO : gpsMapDisplayArea, (mask & 32) != 0 ? SpeedUnit.AUTO : speedUnit, (mask & 64) != 0 ? false : map3dEnabled);
    }

    /**
     * Second set of accessors; they return the same fields as the get-prefixed ones above.
     */
    public final boolean isMap3dEnabled() {
        return this.map3dEnabled;
    }

    @NotNull
    public final GpsMapDisplayArea getMapDisplayAreaValue() {
        return this.mapDisplayArea;
    }

    public final boolean isShowLocationInfo() {
        return this.showLocationInfo;
    }

    public final boolean isShowMap() {
        return this.showMap;
    }

    public final boolean isShowSpeedometer() {
        return this.showSpeedometer;
    }

    public final boolean isShowTrackometer() {
        return this.showTrackometer;
    }

    @NotNull
    public final SpeedUnit getSpeedUnitValue() {
        return this.speedUnit;
    }

    @Override
    @NotNull
    public String toString() {
        // Example: a default config prints showLocationInfo=true through showMap=true, both
        // enum-like fields as AUTO and map3dEnabled=false inside GpsDisplaySettingsConfig(...).
        return "GpsDisplaySettingsConfig(showLocationInfo=" + this.showLocationInfo + ", showSpeedometer=" + this.showSpeedometer + ", showTrackometer=" + this.showTrackometer + ", showMap=" + this.showMap + ", mapDisplayArea=" + this.mapDisplayArea + ", speedUnit=" + this.speedUnit + ", map3dEnabled=" + this.map3dEnabled + ')';
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 and adds each field in declaration order, so equal configs give equal
        // hashes and field order matters.
        int result = Boolean.hashCode(this.showLocationInfo);
        return (((((((((((result * 31) + Boolean.hashCode(this.showSpeedometer)) * 31) + Boolean.hashCode(this.showTrackometer)) * 31) + Boolean.hashCode(this.showMap)) * 31) + this.mapDisplayArea.hashCode()) * 31) + this.speedUnit.hashCode()) * 31) + Boolean.hashCode(this.map3dEnabled);
    }

    @NotNull
    public final GpsDisplaySettingsConfig copy(boolean showLocationInfo, boolean showSpeedometer, boolean showTrackometer, boolean showMap, @NotNull GpsMapDisplayArea mapDisplayArea, @NotNull SpeedUnit speedUnit, boolean map3dEnabled) {

    // Takes every field explicitly; for partial changes use copyDefault$default.
    return new GpsDisplaySettingsConfig(showLocationInfo, showSpeedometer, showTrackometer, showMap, mapDisplayArea, speedUnit, map3dEnabled);
    }

    @Override
    public boolean equals(@Nullable Object obj) {

    // Same reference is equal at once; the field checks follow in declaration order and stop at
    // the first difference.
    if (this == obj) {
        return true;
    }
    // instanceof also rejects null.
    if (!(obj instanceof GpsDisplaySettingsConfig)) {
        return false;
    }
    GpsDisplaySettingsConfig gpsDisplaySettingsConfig = (GpsDisplaySettingsConfig) obj;
    if (!(this.showLocationInfo == gpsDisplaySettingsConfig.getShowLocationInfo())) {
        return false;
    }
    if (!(this.showSpeedometer == gpsDisplaySettingsConfig.getShowSpeedometer())) {
        return false;
    }
    if (!(this.showTrackometer == gpsDisplaySettingsConfig.getShowTrackometer())) {
        return false;
    }
    if (!(this.showMap == gpsDisplaySettingsConfig.getShowMap())) {
        return false;
    }
    // Uses reference comparison, so two configs are equal only if they hold the very same area and
    // unit objects.
    if (!(this.mapDisplayArea == gpsDisplaySettingsConfig.getMapDisplayAreaValue())) {
        return false;
    }
    if (!(this.speedUnit == gpsDisplaySettingsConfig.getSpeedUnitValue())) {
        return false;
    }
    return this.map3dEnabled == gpsDisplaySettingsConfig.isMap3dEnabled();
    }

}
