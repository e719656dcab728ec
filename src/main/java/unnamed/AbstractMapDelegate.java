package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import cn.renvofen.gpsmap.core.MapType;
import cn.renvofen.gpsmap.core.SpeedUnit;

import com.solnevo.camera.gpsparser.GpsInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A map that draws GPS tracks and the current position in its own fragment; one subclass per map
 * provider. It keeps the track style, the zoom and the follow/3D flags its subclasses read.
 */
public abstract class AbstractMapDelegate {

    /** The answer of a one-shot location request: the city code, or the error text with error true. */
    public interface LocationCallback {
        void onLocationResult(String result, boolean error);
    }

    private final int trackColor;
    private final float trackWidth;
    private float zoom;
    private boolean followLocation;
    private boolean mode3D;
    private String speedUnitLabel;
    private boolean compactMode;
    private boolean capturing;

    public AbstractMapDelegate(int trackColor, float trackWidth, float zoom) {
        this.trackColor = trackColor;
        this.trackWidth = trackWidth;
        this.zoom = zoom;
    }

    public abstract Fragment getFragment();

    public abstract MapType getMapType();

    public abstract void init(Context context, int positionIconRes, int headingIconRes);

    public abstract void updateCamera();

    public abstract void setTracks(List<TrackSegment> tracks);

    public abstract void updateTrackPoints(List<GpsInfo> trackPoints);

    public abstract void updateMarkers(GpsInfo currentLocation, List<GpsInfo> trackPoints);

    public abstract void setCurrentLocation(GpsInfo location);

    public abstract void startLocating(Context context, LocationCallback callback);

    public abstract void takeScreenshot(Function1<? super Bitmap, Unit> callback);

    public abstract void onDestroy();

    public int getTrackColor() {
        return trackColor;
    }

    public float getTrackWidth() {
        return trackWidth;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public boolean is3DMode() {
        return mode3D;
    }

    public void set3DMode(boolean mode3D) {
        this.mode3D = mode3D;
    }

    /** A small map (the edit screen's picture-in-picture). */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /** True while frames of the map are being captured. */
    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    public void setSpeedUnit(SpeedUnit unit) {
        this.speedUnitLabel = unit.resolve().getLabel();
    }

    public boolean isFollowLocation() {
        return followLocation;
    }

    public void setFollowLocation(boolean followLocation) {
        this.followLocation = followLocation;
    }

    /** The unit shown under the speed label; null takes the fix's own unit. */
    public String getSpeedUnitLabel() {
        return speedUnitLabel;
    }

    /** The speed text of the label; null lets the subclass print the fix's speed as it is. */
    public String formatSpeed(GpsInfo info) {
        return null;
    }

    /** A custom marker replaces the position and heading markers with one drawn bitmap. */
    public boolean useCustomMarker() {
        return false;
    }

    public Bitmap createCustomMarkerBitmap(Context context) {
        return null;
    }

    /** The map fills the container it is given, small or large: nothing to change here. */
    public void setSmallWindow(boolean small) {
    }

    /** The app's map setting (AMap or Google); AMap's is the one delegate there is, so it stays. */
    public void setMapType(int mapType) {
    }
}
