/*
 * Keeps one process-wide dispatcher that receives GNSS events as a GnssListener and forwards each
 * to every registered IGnssSatelliteListenerDelegate, skipping null entries. It also keeps the
 * latest satellite count for polling through getSatelliteCount; the count is set on each satellite
 * change and reset to 0 on stop.
 */
package unnamed;

import com.amap.api.location.IGnssSatelliteListenerDelegate;
import com.amap.location.type.gnss.Satellite;
import com.autonavi.aps.amapapi.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class GnssSatelliteDispatcher implements GnssListener {
  public int satelliteCount = 0;
  public List<IGnssSatelliteListenerDelegate> listeners =
      new ArrayList<IGnssSatelliteListenerDelegate>();

  public static volatile GnssSatelliteDispatcher dispatcher = null;
  public static GnssSatelliteDispatcher getInstance() {
    // Double-checked locking: the volatile field and the second null check under the lock mean
    // that racing first calls still create a single instance.
    if (dispatcher == null) {
      synchronized (GnssSatelliteDispatcher.class) {
        if (dispatcher == null) {
          dispatcher = new GnssSatelliteDispatcher();
        }
      }
    }
    return dispatcher;
  }

  public void addListener(IGnssSatelliteListenerDelegate listener) {
    // The contains check keeps a listener from being added twice, and so from receiving each event
    // twice.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public int getSatelliteCount() {
    return satelliteCount;
  }

  public void removeListener(IGnssSatelliteListenerDelegate listener) {
    listeners.remove(listener);
  }

  @Override
  public void onFirstFix(int timeToFirstFix) {
    DebugUtils.writeCat("GpsLocation | first fix ");
    if (!listeners.isEmpty()) {
      for(IGnssSatelliteListenerDelegate listener : listeners) {
        if (listener != null) {
          listener.onFirstFix(timeToFirstFix);
        }
      }
    }
  }

  @Override
  public void onSatelliteChanged(int satelliteCount, float snr,
                                 List<Satellite> satellites) {
    this.satelliteCount = satelliteCount;
    if (!listeners.isEmpty()) {
      for (IGnssSatelliteListenerDelegate listener : listeners) {
        if (listener != null) {
          // A new list is built for each listener, holding one entry made from each Satellite, so
          // listeners never share a list.
          ArrayList<com.amap.api.location.a> gnssSatellite = new ArrayList<com.amap.api.location.a>();
          for(Satellite satellite : satellites) {
            gnssSatellite.add(new com.amap.api.location.a(satellite));
          }
          listener.onSatelliteChanged(satelliteCount, snr, gnssSatellite);
        }
      }
    }
  }

  @Override
  public void onStarted() {
    DebugUtils.writeCat("GpsLocation | status stopped ");
    if (!listeners.isEmpty()) {
      for(IGnssSatelliteListenerDelegate listener : listeners) {
        if (listener != null) {
          listener.onStarted();
        }
      }
    }
  }

  @Override
  public void onStopped() {
    DebugUtils.writeCat("GpsLocation | status stopped ");
    // Resetting the count makes getSatelliteCount report 0 until the next satellite change.
    this.satelliteCount = 0;
    if (!listeners.isEmpty()) {
      for(IGnssSatelliteListenerDelegate listener : listeners) {
        if (listener != null) {
          listener.onStopped();
        }
      }
    }
  }
}
