package unnamed;

import com.amap.location.type.gnss.Satellite;

import java.util.List;

/** GNSS engine events: started, stopped, first fix, satellites seen. */
public interface GnssListener {
    void onStarted();

    void onStopped();

    void onFirstFix(int timeToFirstFix);

    void onSatelliteChanged(int satelliteCount, float snr, List<Satellite> satellites);
}
