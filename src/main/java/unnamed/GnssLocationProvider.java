/*
 * Wraps the Android LocationManager as a GnssProvider. Each request or register method checks
 * location permission, stores the caller's listener in a field, and registers one of the platform
 * listeners built in the constructor. The constructor picks the API 24+ GnssStatus,
 * OnNmeaMessageListener, measurement and navigation callbacks, or the older GpsStatus ones, by SDK
 * level. Platform events pass through locationFrom, measurementsFrom, clockFrom, navigationFrom or
 * the satellite summarizers, and go to whichever listener field is set at that moment; the event
 * is dropped if that field is null. restartUpdates tears down GPS and measurement updates and
 * registers them again from the stored listeners.
 */
package unnamed;

import android.Manifest;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementRequest;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapGnssNavigation;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 系统location wrapper类
 */
public class GnssLocationProvider implements GnssProvider {

    /**
     * Set true only after requestGpsUpdates gets the platform registration through, and false only
     * after stopGpsUpdates removes it without throwing; isLocationRequested reports it.
     */
    public boolean locationRequested = false;
    /**
     * When true, locationFrom copies the names of the fix's extras keys into the result; the
     * constructor loads it from the "locExtras" preference, where 1 (the default) enables it and
     * any other value disables it.
     */
    public boolean locExtrasEnabled = true;
    /**
     * Reused across legacy GpsStatus events: it is handed back to getGpsStatus so the platform can
     * refill the same object, and it stays null until the first read succeeds.
     */
    public GpsStatus gpsStatus;

    /**
     * Registered with GPS_PROVIDER by requestGpsUpdates; it converts each fix, forwards it to
     * gpsRequest, and writes either a scene record or a throttled log line.
     */
    public LocationListener gpsLocationListener = new LocationListener() {

        // Elapsed realtime of the last info log line, used only when no scene tag is set; starting
        // at 0 lets the first fix log at once.
        private long lastLogTime = 0;
        // Reused buffer for scene records; it is cleared with setLength(0) before each record so
        // records never run together.
        private StringBuilder logBuilder = new StringBuilder();

        @Override
        public void onLocationChanged(Location location) {
            // Only fixes whose provider is GPS go on; null and other providers return before any
            // stat is recorded.
            if (location == null || !LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                return;
            }

            Stat.recordEvent(ConfigSwitch.isAltStat() ? 102211 : 102206);
            if (ConfigSwitch.isExtraStatEnabled()) {
                Stat.recordEvent(ConfigSwitch.isAltStat() ? 102311 : 102306);
            }

            // Stays null when no GPS listener is set, and the scene record then leaves out the
            // type, subtype and satellite count fields.
            AmapLocation amapLocation = null;

            //接收gps
            GnssRequest gpsListener = getGpsListener();
            // The fix is converted only when a listener exists, so the conversion cost is skipped
            // otherwise.
            if (gpsListener != null) {
                amapLocation = GnssLocationProvider.this.locationFrom(location);
                gpsListener.onLocation(amapLocation);

                EventTracker.track(1L, amapLocation);
            }

            // The scene tag comes from the "sysrecscene" preference. A record is stored when the
            // tag is exactly "#" or contains the current scene code wrapped in '#'. For example,
            // tag "#3#7#" with scene code 7 matches "#7#", while scene code 5 stores nothing.
            if (!StringUtils.isEmpty(getSceneTag())) {
                if (getSceneTag().equals("#") || getSceneTag().contains("#" + ConfigSwitch.getSceneCode() + "#")) {
                    logBuilder.setLength(0);
                    logBuilder.append(SystemClock.elapsedRealtime()).append("#");
                    logBuilder.append(System.currentTimeMillis()).append("#");
                    logBuilder.append(location.getTime()).append("#");
                    // Coordinates are stored as truncated integer millionths of a degree, so a
                    // longitude of 116.3971289 becomes 116397128.
                    logBuilder.append((int) (location.getLongitude() * 1e6)).append("#");
                    logBuilder.append((int) (location.getLatitude() * 1e6)).append("#");
                    logBuilder.append(location.getAccuracy()).append("#");
                    logBuilder.append(location.getSpeed()).append("#");
                    logBuilder.append(location.getBearing()).append("#");
                    if (amapLocation != null) {
                        logBuilder.append(amapLocation.getType()).append("#");
                        logBuilder.append(amapLocation.getSubType()).append("#");
                        logBuilder.append(amapLocation.getOptAttr("satelliteCount")).append("#");
                    }
                    Stat.recordBytes(110169, logBuilder.toString().getBytes());
                }
            } else {
                // With no scene tag, a log line is written at most once per 10 seconds of elapsed
                // realtime. A fix at 25000 ms after a log at 16000 ms is skipped, because 9000 is
                // less than 10000.
                if (SystemClock.elapsedRealtime() - lastLogTime >= 10000L) {
                    Logger.i("sysgnssprd", "rec gps:" + location.getLatitude() + "," + location.getLongitude() + "," + location.getTime());
                    lastLogTime = SystemClock.elapsedRealtime();
                }
            }

            // Runs for every GPS fix that passed the provider check, whether or not a listener or
            // a scene matched.
            Stat.recordTimed(110122, null, 20000);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // The status and provider callbacks only forward to gpsRequest when it is set; nothing
            // is logged or counted for them.
            GnssRequest gpsListener = getGpsListener();
            if (gpsListener != null) {
                gpsListener.onStatusChanged(provider, status);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            GnssRequest gpsListener = getGpsListener();
            if (gpsListener != null) {
                gpsListener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            GnssRequest gpsListener = getGpsListener();
            if (gpsListener != null) {
                gpsListener.onProviderDisabled(provider);
            }
        }
    };

    /**
     * Registered with PASSIVE_PROVIDER by requestPassiveUpdates; only passive fixes whose provider
     * is GPS pass, and unlike the GPS listener it records no stats and writes no logs.
     */
    public LocationListener passiveLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location == null || !LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                return;
            }

            //接收被动定位
            GnssRequest passiveRequest = getPassiveListener();
            if (passiveRequest != null) {
                AmapLocation amapLocation = GnssLocationProvider.this.locationFrom(location);
                if (amapLocation != null) {
                    passiveRequest.onLocation(amapLocation);
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            GnssRequest passiveRequest = getPassiveListener();
            if (passiveRequest != null) {
                passiveRequest.onStatusChanged(provider, status);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            GnssRequest passiveRequest = getPassiveListener();
            if (passiveRequest != null) {
                passiveRequest.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            GnssRequest passiveRequest = getPassiveListener();
            if (passiveRequest != null) {
                passiveRequest.onProviderDisabled(provider);
            }
        }
    };

    /**
     * Set by requestGpsUpdates before the platform call, so it stays set even when that call
     * throws; restartUpdates uses it to request updates again.
     */
    public GnssRequest gpsRequest;
    /**
     * Set by requestPassiveUpdates before the platform call and never cleared by
     * stopPassiveUpdates.
     */
    public GnssRequest passiveRequest;
    /**
     * Bound to the looper of the host context's thread. It runs the helper init posts, NMEA
     * callbacks, handler-based measurement callbacks and navigation callbacks.
     */
    public Handler handler = new Handler(ThreadUtils.looperOf(ThreadUtils.threadOf(ServiceLocator.getHostContext())));
    /**
     * An empty string turns off scene records, and the GPS listener then writes throttled log
     * lines instead.
     */
    public String recordScene;

    /**
     * At most one vendor helper init is posted, because the first matching branch wins. The
     * platform callbacks are built by SDK level, and the preferences are read last.
     */
    public GnssLocationProvider() {
        if (ManufacturerUtil.isAccuracyHelperDevice() && GnssAccuracyHelper.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GnssAccuracyHelper.init();
                }
            });
        } else if (ManufacturerUtil.isSignalHelperDevice() && GnssSignalHelper.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GnssSignalHelper.init();
                }
            });
        } else if (ManufacturerUtil.isCapabilityHelperDevice() && GnssCapabilityHelper.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GnssCapabilityHelper.init();
                }
            });
        } else if (GnssFeatureHelper.isEnabled() && GnssFeatureHelper.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GnssFeatureHelper.init();
                }
            });
        }

        // Only one of gnssStatusCallback and gpsStatusListener is created. The register and
        // unregister methods test the same SDK level, so they always reach the one that is
        // non-null.
        if (Build.VERSION.SDK_INT >= 24) {
            gnssStatusCallback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    notifySatelliteStatus(status);
                }

                @Override
                public void onFirstFix(int ttff) {
                    notifyFirstFix(ttff);
                }

                @Override
                public void onStarted() {
                    notifyStarted();
                }

                @Override
                public void onStopped() {
                    notifyStopped();
                }
            };
        } else {
            gpsStatusListener = new GpsStatus.Listener() {
                @Override
                public void onGpsStatusChanged(int event) {
                    if (event == GpsStatus.GPS_EVENT_STARTED) {
                        notifyStarted();
                    } else if (event == GpsStatus.GPS_EVENT_STOPPED) {
                        notifyStopped();
                    } else if (event == GpsStatus.GPS_EVENT_FIRST_FIX) {
                        // A legacy event only signals that something changed, so the status is
                        // fetched here. If a SecurityException occurs it is logged and the
                        // previous gpsStatus is reused, which may still be null.
                        try {
                            gpsStatus = ContextUtil.getLocationManager().getGpsStatus(gpsStatus);
                        } catch (SecurityException e) {
                            Logger.e("sysgnssprd", "", e);
                        }
                        if (gpsStatus != null) {
                            notifyFirstFix(gpsStatus.getTimeToFirstFix());
                        }
                    } else if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                        try {
                            gpsStatus = ContextUtil.getLocationManager().getGpsStatus(gpsStatus);
                        } catch (SecurityException e) {
                            Logger.e("sysgnssprd", "", e);
                        }
                        if (gpsStatus != null) {
                            notifyGpsSatellites(gpsStatus.getSatellites());
                        }
                    }
                }
            };
        }

        if (Build.VERSION.SDK_INT >= 24) {
            nmeaMessageListener = new OnNmeaMessageListener() {
                @Override
                public void onNmeaMessage(String nmea, long l) {
                    // The platform passes the message first and the timestamp second, while
                    // notifyNmea takes the timestamp first, so the order is swapped here.
                    notifyNmea(l, nmea);
                }
            };
        } else {
            nmeaListenerLegacy = new GpsStatus.NmeaListener() {
                @Override
                public void onNmeaReceived(long l, String s) {
                    notifyNmea(l, s);
                }
            };
        }

        // The callback exists from API 24, but registerMeasurementsCallback only registers it
        // above API 24.
        if (Build.VERSION.SDK_INT >= 24) {
            measurementsCallback = new GnssMeasurementsEvent.Callback() {
                @Override
                public void onGnssMeasurementsReceived(GnssMeasurementsEvent eventArgs) {
                    // The measurements and the clock are converted only when a listener is set,
                    // and the tracking event is recorded after the listener has been called.
                    if (eventArgs != null) {
                        GnssMeasurementsListener measurementsListener = getMeasurementsListener();
                        if (measurementsListener != null) {
                            List<AmapGnssMeasurement> amapGnssMeasurements = GnssLocationProvider.this.measurementsFrom(eventArgs.getMeasurements());
                            AmapGnssClock amapClock = GnssLocationProvider.this.clockFrom(eventArgs.getClock());
                            measurementsListener.onMeasurements(amapGnssMeasurements, amapClock);
                            EventTracker.track(8L, amapClock, amapGnssMeasurements);
                        }
                    }
                }

                @Override
                public void onStatusChanged(int status) {
                    GnssMeasurementsListener measurementsListener = getMeasurementsListener();
                    if (measurementsListener != null) {
                        measurementsListener.onStatusChanged(status);
                    }
                }
            };
        }

        // As with measurements, this callback is created from API 24 but registered only above API
        // 24.
        if (Build.VERSION.SDK_INT >= 24) {
            navigationCallback = new GnssNavigationMessage.Callback() {
                @Override
                public void onGnssNavigationMessageReceived(GnssNavigationMessage event) {
                    if (event != null) {
                        GnssNavMessageListener navMessageListener = getNavMessageListener();
                        if (navMessageListener != null) {
                            AmapGnssNavigation amapGnssNavigation = GnssLocationProvider.this.navigationFrom(event);

                            navMessageListener.onNavMessage(amapGnssNavigation);
                        }
                    }
                }

                @Override
                public void onStatusChanged(int status) {
                    GnssNavMessageListener navMessageListener = getNavMessageListener();
                    if (navMessageListener != null) {
                        navMessageListener.onStatusChanged(status);
                    }
                }
            };
        }

        // The field's default of 0 is kept when the "timeAlign" preference is missing, which turns
        // off tick-time replacement in locationFrom.
        timeAlignMillis = Preferences.getInstance().getLong("timeAlign", timeAlignMillis);
        recordScene = Preferences.getInstance().getString("sysrecscene", "");
        // Stored as an int preference: only 1 enables extras capture, and 1 is also the default.
        locExtrasEnabled = Preferences.getInstance().getInt("locExtras", 1) == 1;
    }

    @Override
    public boolean isLocationRequested() {
        return locationRequested;
    }

    private GnssRequest getGpsListener() {
        return gpsRequest;
    }

    private GnssRequest getPassiveListener() {
        return passiveRequest;
    }

    private String getSceneTag() {
        return recordScene;
    }

    @Override
    public boolean requestGpsUpdates(GnssRequest gpsListener, HostContext hostContext) {
        if (!PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Logger.w("sysgnssprd", "requestGnssUpdates: no loc permission");
            return false;
        }

        gpsRequest = gpsListener;

        try {
            // The minimum distance is narrowed to float for the platform API.
            ContextUtil.getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    gpsListener.getMinTime(),
                    (float) gpsListener.getMinDistance(),
                    gpsLocationListener, ThreadUtils.looperOf(ThreadUtils.threadOf(hostContext)));
            Stat.recordBytes(110143, ("system gps request:"
                    + gpsListener.getMinTime() + "," + gpsListener.getMinDistance()).getBytes());
            // The flag is set only after requestLocationUpdates returned without throwing; any
            // exception leaves it unchanged and returns false.
            locationRequested = true;
            return true;

        } catch (Exception e) {
            Logger.e("sysgnssprd", "system gps request error", e);
            return false;
        }
    }

    @Override
    public boolean stopGpsUpdates(GnssRequest gpsListener) {
        try {
            ContextUtil.getLocationManager().removeUpdates(gpsLocationListener);
            Stat.recordBytes(110143, ("system gps remove:"
                    + gpsListener.getMinTime() + "," + gpsListener.getMinDistance()).getBytes());
            locationRequested = false;
            return true;
        } catch (Exception e) {
            Logger.e("sysgnssprd", "system gps remove error", e);
            return false;
        }
    }

    @Override
    public boolean requestPassiveUpdates(GnssRequest passiveListener, HostContext hostContext) {
        if (!PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Logger.w("sysgnssprd", "requestPassiveUpdates: no loc permission");
            return false;
        }

        passiveRequest = passiveListener;
        try {
            ContextUtil.getLocationManager().requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                    passiveListener.getMinTime(),
                    (float) passiveListener.getMinDistance(),
                    passiveLocationListener, ThreadUtils.looperOf(ThreadUtils.threadOf(hostContext)));
            Stat.recordBytes(110144, "1".getBytes());
        } catch (Exception e) {
            Logger.e("sysgnssprd", "", e);
            return false;
        }
        return true;
    }

    @Override
    public boolean stopPassiveUpdates(GnssRequest passiveListener) {
        try {
            ContextUtil.getLocationManager().removeUpdates(passiveLocationListener);

            Stat.recordBytes(110144, "2".getBytes());
        } catch (Exception e) {
            Logger.e("sysgnssprd", "", e);
            return false;
        }

        return true;
    }

    @Override
    public boolean registerStatusCallback(GnssStatusListener statusListener, HostContext hostContext) {
        if (!PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Logger.w("sysgnssprd", "registerSatelliteStatusCallback: no loc permission");
            return false;
        }

        this.statusListener = statusListener;

        try {
            if (Build.VERSION.SDK_INT >= 24) {
                if (gnssStatusCallback != null) {
                    // A new Handler on the host context's thread is created for each registration
                    // instead of reusing the shared handler field.
                    return ContextUtil.getLocationManager().registerGnssStatusCallback(gnssStatusCallback,
                            new Handler(ThreadUtils.looperOf(ThreadUtils.threadOf(ServiceLocator.getHostContext()))));
                }
            } else {
                if (gpsStatusListener != null) {
                    return ContextUtil.getLocationManager().addGpsStatusListener(gpsStatusListener);
                }
            }
        } catch (Exception e) {
            Logger.e("sysgnssprd", "", e);
        }
        return false;
    }

    @Override
    public boolean unregisterStatusCallback(GnssStatusListener statusListener) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                if (gnssStatusCallback != null) {
                    ContextUtil.getLocationManager().unregisterGnssStatusCallback(gnssStatusCallback);
                }
            } else {
                if (gpsStatusListener != null) {
                    ContextUtil.getLocationManager().removeGpsStatusListener(gpsStatusListener);
                }
            }
        } catch (Exception e) {
            Logger.e("sysgnssprd", "", e);
        }
        return true;
    }

    @Override
    public boolean registerNmeaListener(NmeaListener nmeaListener, HostContext hostContext) {
        if (!PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Logger.w("sysgnssprd", "addNmeaListener: no loc permission");
            return false;
        }
        this.nmeaListener = nmeaListener;

        if (Build.VERSION.SDK_INT >= 24) {
            if (nmeaMessageListener != null) {
                try {
                    return ContextUtil.getLocationManager().addNmeaListener(nmeaMessageListener, handler);
                } catch (Exception e) {
                    Logger.e("sysgnssprd", "", e);
                }
            }
        } else {
            if (nmeaListenerLegacy != null) {
                try {
                    Reflect.invoke(ContextUtil.getLocationManager(), "addNmeaListener", nmeaListenerLegacy);
                    return true;
                } catch (Exception e) {
                    Logger.e("sysgnssprd", "", e);
                }
            }
        }
        return false;
    }

    @Override
    public boolean unregisterNmeaListener(NmeaListener nmeaListener) {
        if (Build.VERSION.SDK_INT >= 24) {
            if (nmeaMessageListener != null) {
                try {
                    ContextUtil.getLocationManager().removeNmeaListener(nmeaMessageListener);
                } catch (Exception e) {
                    Logger.e("sysgnssprd", "", e);
                }
            }
        } else {
            if (nmeaListenerLegacy != null) {
                try {
                    Reflect.invoke(ContextUtil.getLocationManager(), "removeNmeaListener", nmeaListenerLegacy);
                } catch (Exception e) {
                    Logger.e("sysgnssprd", "", e);
                }
            }
        }

        return true;
    }

    @Override
    public String[] getNmeaBuffer(long startTime) {
        return new String[0];
    }

    @Override
    public boolean registerMeasurementsCallback(GnssMeasurementsListener measurementsListener, HostContext hostContext) {
        if (!PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Logger.w("sysgnssprd", "registerGnssMeasurementsCallback: no loc permission");
            return false;
        }

        this.measurementsListener = measurementsListener;

        if (Build.VERSION.SDK_INT > 24) {
            if (measurementsCallback != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 31 && Preferences.getInstance().getBoolean("gnss_full_tracking", false)) {
                        FullTrackingInitializer.init();

                        GnssMeasurementRequest.Builder builder = FullTrackingBuilderFactory.create();
                        builder.setFullTracking(true);
                        boolean success = ContextUtil.getLocationManager()
                                .registerGnssMeasurementsCallback(builder.build(), ThreadUtils.executor(), measurementsCallback);
                        gnssMeasurementsRegistered = true;
                        Logger.i("sysgnssprd", "request rgm full");
                        return success;
                    } else {
                        gnssMeasurementsRegistered = true;
                        boolean success = ContextUtil.getLocationManager().registerGnssMeasurementsCallback(measurementsCallback, handler);
                        Logger.i("sysgnssprd", "request rgm");
                        return success;
                    }
                } catch (Exception e) {
                    Logger.e("sysgnssprd", "", e);
                }
            }
        }
        return false;
    }

    /**
     * Records whether measurements were registered, so restartUpdates knows whether to register
     * them again.
     */
    public boolean gnssMeasurementsRegistered;

    @Override
    public boolean unregisterMeasurementsCallback(GnssMeasurementsListener measurementsListener) {
        gnssMeasurementsRegistered = false;
        if (Build.VERSION.SDK_INT > 24) {
            if (measurementsCallback != null) {
                try {
                    ContextUtil.getLocationManager().unregisterGnssMeasurementsCallback(measurementsCallback);
                    Logger.i("sysgnssprd", "remove rgm");
                } catch (Exception e) {
                    Logger.e("sysgnssprd", "", e);
                }
            }
        }
        return true;
    }

    @Override
    public boolean registerNavMessageCallback(GnssNavMessageListener navMessageListener, HostContext hostContext) {
        if (!PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Logger.w("sysgnssprd", "registerGnssNavigationMessageCallback: no loc permission");
            return false;
        }

        this.navMessageListener = navMessageListener;

        if (Build.VERSION.SDK_INT > 24) {
            if (navigationCallback != null) {
                try {
                    return ContextUtil.getLocationManager().registerGnssNavigationMessageCallback(navigationCallback, handler);
                } catch (Exception e) {
                    Logger.e("sysgnssprd", "", e);
                }
            }
        }
        return false;
    }

    @Override
    public boolean unregisterNavMessageCallback(GnssNavMessageListener navMessageListener) {
        if (Build.VERSION.SDK_INT > 24) {
            if (navigationCallback != null) {
                try {
                    ContextUtil.getLocationManager().unregisterGnssNavigationMessageCallback(navigationCallback);
                } catch (Exception e) {
                    Logger.e("sysgnssprd", "", e);
                }
            }
        }
        return true;
    }

    /**
     * Like the other notify helpers, it reads the listener field at call time and does nothing
     * when it is null.
     */
    public final void notifyFirstFix(int ttff) {
        GnssStatusListener statusListener = getStatusListener();
        if (statusListener != null) {
            statusListener.onFirstFix(ttff);
        }
    }

    private void notifyStarted() {
        GnssStatusListener statusListener = getStatusListener();
        if (statusListener != null) {
            statusListener.onStarted();
        }
    }

    private void notifyStopped() {
        GnssStatusListener statusListener = getStatusListener();
        if (statusListener != null) {
            statusListener.onStopped();
        }
    }

    public final void notifyNmea(long l, String s) {
        NmeaListener nmeaListener = getNmeaListener();
        if (nmeaListener != null) {
            nmeaListener.onNmeaReceived(l, s);
        }
    }

    /**
     * Converts every satellite index to an AmapSatellite. Carrier frequency is read only from API
     * 26; before that hasFreq is false and freq is 0. A status with zero satellites returns
     * without notifying, so the listener gets no update for it.
     */
    public final void notifySatelliteStatus(GnssStatus status) {
        try {
            if (Build.VERSION.SDK_INT >= 24 && status != null) {
                float cn0 = 0;
                int cnt = 0;
                int inFix = 0;
                int count = status.getSatelliteCount();
                if (count == 0) {
                    return;
                }

                ArrayList<AmapSatellite> satellites2 = new ArrayList<AmapSatellite>();
                for (int i = 0; i < count; i++) {
                    boolean hasFreq = false;
                    float freq = 0;
                    if (Build.VERSION.SDK_INT >= 26) {
                        hasFreq = status.hasCarrierFrequencyHz(i);
                        freq = status.getCarrierFrequencyHz(i);
                    }

                    AmapSatellite satellite = new AmapSatellite(status.getConstellationType(i),
                            status.getSvid(i), status.getCn0DbHz(i), status.usedInFix(i),
                            status.getElevationDegrees(i), status.getAzimuthDegrees(i),
                            status.hasEphemerisData(i),
                            status.hasAlmanacData(i),
                            hasFreq,
                            freq);
                    satellites2.add(satellite);

                    // inFix counts satellites used in the fix. The mean cn0 covers only satellites
                    // with a positive value: readings of 30, 0 and 40 give cnt 2, sum 70 and mean
                    // 35.
                    if (status.usedInFix(i)) {
                        inFix ++;
                    }
                    if (status.getCn0DbHz(i) > 0) {
                        cnt ++;
                        cn0 += status.getCn0DbHz(i);
                    }
                }

                // When no satellite has positive cn0, cnt is 0 and the unchanged sum of 0 is
                // passed, which avoids dividing by zero.
                notifySatellites(inFix, cnt == 0 ? cn0 : cn0 / cnt, satellites2);
            }
        } catch (Exception e) {
            Logger.e("sysgnssprd", "", e);
        }
    }

    /**
     * Legacy path. Constellation is fixed at 0, the PRN stands as the svid, and SNR stands as cn0,
     * with no frequency. Null entries are skipped. An empty iterable still notifies with 0, 0 and
     * an empty list, unlike the GnssStatus path.
     */
    public final void notifyGpsSatellites(Iterable<GpsSatellite> satellites) {
        if (satellites == null) {
            return;
        }

        try {
            float cn0 = 0;
            int cnt = 0;
            int inFix = 0;
            ArrayList<AmapSatellite> satellites2 = new ArrayList<AmapSatellite>();

            for (GpsSatellite satellite : satellites) {
                if (satellite == null) {
                    continue;
                }

                AmapSatellite amapSatellite = new AmapSatellite(
                        0,
                        satellite.getPrn(),
                        satellite.getSnr(),
                        satellite.usedInFix(),
                        satellite.getElevation(),
                        satellite.getAzimuth(),
                        satellite.hasEphemeris(),
                        satellite.hasAlmanac(),
                        false,
                        0);
                satellites2.add(amapSatellite);

                if (satellite.usedInFix()) {
                    inFix ++;
                }
                if (satellite.getSnr() > 0) {
                    cn0 += satellite.getSnr();
                    cnt ++;
                }
            }

            notifySatellites(inFix, cnt == 0 ? cn0 : cn0 / cnt, satellites2);
        } catch (Exception e) {
            Logger.e("sysgnssprd", "", e);
        }
    }

    /**
     * The listener receives the used-in-fix count, the mean cn0 and the list; the tracking event
     * is recorded only when a listener is set.
     */
    public final void notifySatellites(int i, float cn0, List<AmapSatellite> satellites) {
        GnssStatusListener statusListener = getStatusListener();
        if (statusListener != null) {
            statusListener.onSatelliteChanged(i, cn0, satellites);

            EventTracker.track(16L, i, cn0, satellites);
        }
    }

    /**
     * These listener fields are set by the register methods and never cleared by the unregister
     * methods, so a later platform event still reaches the last listener set.
     */
    public GnssStatusListener statusListener;
    public NmeaListener nmeaListener;
    /**
     * Only written by setFilterGps.
     */
    public boolean filterGps;
    public GnssMeasurementsListener measurementsListener;
    public GnssNavMessageListener navMessageListener;

    private GnssStatusListener getStatusListener() {
        return statusListener;
    }

    private NmeaListener getNmeaListener() {
        return nmeaListener;
    }

    private GnssMeasurementsListener getMeasurementsListener() {
        return measurementsListener;
    }

    private GnssNavMessageListener getNavMessageListener() {
        return navMessageListener;
    }

    public GnssStatus.Callback gnssStatusCallback;
    public GpsStatus.Listener gpsStatusListener;
    public GpsStatus.NmeaListener nmeaListenerLegacy;
    public OnNmeaMessageListener nmeaMessageListener;
    public GnssMeasurementsEvent.Callback measurementsCallback;
    /**
     * locationFrom compares it with a gap measured in whole seconds. Zero disables tick-time
     * replacement, -1 forces it on every fix, and a positive value is the threshold.
     */
    public long timeAlignMillis;
    public GnssNavigationMessage.Callback navigationCallback;

    @Override
    public int getIdentity() {
        return System.identityHashCode(gpsLocationListener);
    }

    @Override
    public String debugId() {
        return new StringBuilder(gpsLocationListener.getClass().getName())
                .append("@")
                .append(System.identityHashCode(gpsLocationListener))
                .toString();
    }

    @Override
    public boolean isNetworkEnabled() {
        try {
            return ContextUtil.getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return false;
    }

    @Override
    public boolean isGpsEnabled() {
        try {
            return ContextUtil.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    @Override
    public void restartUpdates() {
        stopGpsUpdates(gpsRequest);
        boolean measure = gnssMeasurementsRegistered;
        unregisterMeasurementsCallback(measurementsListener);

        if (gpsRequest != null) {
            requestGpsUpdates(gpsRequest, ServiceLocator.getHostContext());
        }

        if (measure && measurementsListener != null) {
            registerMeasurementsCallback(measurementsListener, ServiceLocator.getHostContext());
        }
    }

    @Override
    public void setFilterGps(boolean filterGps) {
        this.filterGps = filterGps;
        Logger.d("sysgnssprd", "filter gps:" + filterGps);
    }

    @Override
    public List<AmapSatellite> getSatellites2() {
        return null;
    }

    @Override
    public Object[] getRawSnapshot() {
        return null;
    }

    @Override
    public int queryStatus(int type, int flag) {
        return 0;
    }

    @Override
    public void postStartup() {
        if (ManufacturerUtil.isAccuracyHelperDevice() && GnssAccuracyHelper.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GnssAccuracyHelper.init();
                }
            });
        } else if (ManufacturerUtil.isSignalHelperDevice() && GnssSignalHelper.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GnssSignalHelper.init();
                }
            });
        } else if (ManufacturerUtil.isCapabilityHelperDevice() && GnssCapabilityHelper.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GnssCapabilityHelper.init();
                }
            });
        } else if (GnssFeatureHelper.isEnabled() && GnssFeatureHelper.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GnssFeatureHelper.init();
                }
            });
        }
    }

    /**
     * Builds the result with fixed constructor values and then copies fields. A Throwable partway
     * through is logged and the partly filled bean is returned, so the result is never null.
     */
    public final AmapLocation locationFrom(Location location) {
        AmapLocation amapLocation = new AmapLocation("gps", 0, -999);

        try {
            amapLocation.setLatitude(location.getLatitude());
            amapLocation.setLongitude(location.getLongitude());
            amapLocation.setLocationUtcTime(location.getTime());

            int sdkVersion = Build.VERSION.SDK_INT;
            // The fix's own elapsed-realtime timestamp is used by default and may be replaced just
            // below.
            amapLocation.setLocationTickTime(location.getElapsedRealtimeNanos());

            long systemRecTime = ServiceLocator.getClock().elapsedMillis();
            // The gap is |now ms − fix ms| / 1000 in whole seconds. With timeAlignMillis 3 and now
            // 50000 ms, a fix at 46500 ms gives 3, which is at least 3, so the tick time is
            // replaced. A fix at 47200 ms gives 2 and is kept. With -1 every gap qualifies.
            if ((timeAlignMillis > 0 || timeAlignMillis == -1) &&
                    ((Math.abs(systemRecTime - (location.getElapsedRealtimeNanos() / 1000000)) / 1000)
                            >= timeAlignMillis)) {
                amapLocation.setLocationTickTime(systemRecTime * 1000000);
            }
            // The receive time is stored on every fix, whether or not alignment replaced the tick
            // time.
            amapLocation.putOptAttr("gnss_first_rec_time", systemRecTime);

            amapLocation.setAltitude(location.getAltitude());
            amapLocation.setAccuracy(location.getAccuracy());
            // Each helper may override the platform accuracy. If both apply, the signal helper's
            // value wins because it is written last.
            if (ManufacturerUtil.isAccuracyHelperDevice() && GnssAccuracyHelper.hasAccuracy()) {
                amapLocation.setAccuracy(GnssAccuracyHelper.getAccuracy());
            }
            if (ManufacturerUtil.isSignalHelperDevice() && GnssSignalHelper.hasAccuracy()) {
                amapLocation.setAccuracy(GnssSignalHelper.getAccuracy(location.getExtras()));
            }
            amapLocation.setBearing(location.getBearing());
            amapLocation.setSpeed(location.getSpeed());
            // Bearing, speed and vertical accuracy exist only from API 26, so they stay at the
            // bean defaults on older devices.
            if (sdkVersion >= 26) {
                amapLocation.setBearingAccuracyDegrees(location.getBearingAccuracyDegrees());
                amapLocation.setSpeedAccuracyMetersPerSecond(location.getSpeedAccuracyMetersPerSecond());
                amapLocation.setVerticalAccuracyMeters(location.getVerticalAccuracyMeters());
            }

            Bundle extras = location.getExtras();
            if (extras != null) {
                try {
                    int count = extras.getInt("satellites", 0);
                    // The count is narrowed to byte, so values above 127 wrap; for example 130 is
                    // stored as -126.
                    amapLocation.putOptAttr("satelliteCount", (byte) count);

                    // SourceType 128 sets subtype 768. Otherwise a value with bit 2 set and bit 1
                    // clear, such as 2 or 6, sets 770. A value of 3, or a missing key read as -1,
                    // leaves the subtype unchanged.
                    if (ManufacturerUtil.isCapabilityHelperDevice() || ManufacturerUtil.isSourceTypeDevice()) {
                        int src = extras.getInt("SourceType", -1);
                        if (src == 128) {
                            amapLocation.setSubType(768);
                        } else if ((src & 2) == 2 && (src & 1) != 1) {
                            amapLocation.setSubType(770);
                        }
                    }

                    if (locExtrasEnabled) {
                        // Each key is prefixed "oe_" and ended with '#', so keys satellites and
                        // SourceType give "oe_satellites#oe_SourceType#". The text is cut to 1000
                        // characters.
                        StringBuilder extrasKeys = new StringBuilder();
                        for (String key : extras.keySet()) {
                            extrasKeys.append("oe_").append(key).append("#");
                        }

                        String keys = extrasKeys.toString();
                        if (!StringUtils.isEmpty(keys)) {
                            //截取keys
                            amapLocation.putOptAttr("extrasKeys", keys.length() > 1000 ? keys.substring(0, 1000) : keys);
                        }
                    }
                } catch (Exception e) {
                    Logger.e("sysgnssprd", "", e);
                }
            }

            // Diagnosis type is 1 when LocationMockChecker flags the fix and 0 otherwise.
            int diagType = LocationMockChecker.isMockLocation(location) ? 1 : 0;
            amapLocation.setDiagnosisType(diagType);
        } catch (Throwable t) {
            Logger.e("sysgnssprd", "", t);
        }
        return amapLocation;
    }

    /**
     * Copies the message fields on API 24+ when the message is non-null. Otherwise, or on error,
     * the bean is returned as constructed, so it is never null.
     */
    public final AmapGnssNavigation navigationFrom(GnssNavigationMessage message) {
        AmapGnssNavigation navigation = new AmapGnssNavigation();
        try {
            if (Build.VERSION.SDK_INT >= 24 && message != null) {
                navigation.data = message.getData();
                navigation.messageId = message.getMessageId();
                navigation.status = message.getStatus();
                navigation.submessageId = message.getSubmessageId();
                navigation.svid = message.getSvid();
                navigation.type = message.getType();
            }
        } catch (Throwable t) {
            Logger.e("sysgnssprd", "", t);
        }
        return navigation;
    }

    /**
     * Optional fields set a flag bit beside the value so consumers can tell when a value is
     * present: 1 for SNR, 512 for carrier frequency, 1024 for carrier cycles, 2048 for carrier
     * phase, 4096 for phase uncertainty, 8192 for AGC and 16384 for code type. Fields left unset
     * keep the bean defaults.
     */
    public final List<AmapGnssMeasurement> measurementsFrom(Collection<GnssMeasurement> measurements) {
        ArrayList<AmapGnssMeasurement> gnssMeasurements = new ArrayList<AmapGnssMeasurement>();
        try {
            if (Build.VERSION.SDK_INT >= 24 && measurements != null) {
                for (GnssMeasurement gnssMeasurement : measurements) {
                    AmapGnssMeasurement measurement = new AmapGnssMeasurement();

                    // Every measurement goes into the list, including one whose optional fields
                    // were all absent.
                    measurement.describeContents = gnssMeasurement.describeContents();

                    // Double.MIN_VALUE, the smallest positive double, is treated as an absent
                    // value for these fields, which then keep the bean default.
                    if (gnssMeasurement.getAccumulatedDeltaRangeMeters() != Double.MIN_VALUE) {
                        measurement.accumulatedDeltaRangeMeters = gnssMeasurement.getAccumulatedDeltaRangeMeters();
                    }
                    measurement.accumulatedDeltaRangeState = gnssMeasurement.getAccumulatedDeltaRangeState();
                    if (gnssMeasurement.getAccumulatedDeltaRangeUncertaintyMeters() != Double.MIN_VALUE) {
                        measurement.accumulatedDeltaRangeUncertaintyMeters = gnssMeasurement.getAccumulatedDeltaRangeUncertaintyMeters();
                    }

                    // AGC level exists only from API 26 and code type only from API 29, so older
                    // devices never set bits 8192 or 16384.
                    if (Build.VERSION.SDK_INT >= 26 && gnssMeasurement.hasAutomaticGainControlLevelDb()
                            && !Double.isNaN(gnssMeasurement.getAutomaticGainControlLevelDb())) {
                        measurement.setFlag(8192);
                        measurement.automaticGainControlLevelDb = gnssMeasurement.getAutomaticGainControlLevelDb();
                    }
                    if (gnssMeasurement.hasCarrierFrequencyHz() && !Float.isNaN(gnssMeasurement.getCarrierFrequencyHz())) {
                        measurement.setFlag(512);
                        measurement.carrierFrequencyHz = gnssMeasurement.getCarrierFrequencyHz();
                    }
                    if (gnssMeasurement.hasCarrierCycles() && gnssMeasurement.getCarrierCycles() != Long.MIN_VALUE) {
                        measurement.setFlag(1024);
                        measurement.carrierCycles = gnssMeasurement.getCarrierCycles();
                    }
                    if (gnssMeasurement.hasCarrierPhase() && !Double.isNaN(gnssMeasurement.getCarrierPhase())) {
                        measurement.setFlag(2048);
                        measurement.carrierPhase = gnssMeasurement.getCarrierPhase();
                    }
                    if (gnssMeasurement.hasCarrierPhaseUncertainty() && !Double.isNaN(gnssMeasurement.getCarrierPhaseUncertainty())) {
                        measurement.setFlag(4096);
                        measurement.carrierPhaseUncertainty = gnssMeasurement.getCarrierPhaseUncertainty();
                    }
                    if (gnssMeasurement.getCn0DbHz() != Double.MIN_VALUE) {
                        measurement.cn0DbHz = gnssMeasurement.getCn0DbHz();
                    }
                    if (Build.VERSION.SDK_INT >= 29 && gnssMeasurement.hasCodeType()) {
                        measurement.setFlag(16384);
                        // A code type of "UNKNOWN" is stored as "0"; any other code type is copied
                        // as it is.
                        measurement.codeType = "UNKNOWN".equals(gnssMeasurement.getCodeType()) ? "0" : gnssMeasurement.getCodeType();
                    }
                    measurement.constellationType = gnssMeasurement.getConstellationType();
                    measurement.multipathIndicator = gnssMeasurement.getMultipathIndicator();
                    if (gnssMeasurement.getPseudorangeRateMetersPerSecond() != Double.MIN_VALUE) {
                        measurement.pseudorangeRateMetersPerSecond = gnssMeasurement.getPseudorangeRateMetersPerSecond();
                    }
                    if (gnssMeasurement.getPseudorangeRateUncertaintyMetersPerSecond() != Double.MIN_VALUE) {
                        measurement.pseudorangeRateUncertaintyMetersPerSecond = gnssMeasurement.getPseudorangeRateUncertaintyMetersPerSecond();
                    }
                    measurement.receivedSvTimeNanos = gnssMeasurement.getReceivedSvTimeNanos();
                    measurement.receivedSvTimeUncertaintyNanos = gnssMeasurement.getReceivedSvTimeUncertaintyNanos();
                    if (gnssMeasurement.hasSnrInDb() && !Double.isNaN(gnssMeasurement.getSnrInDb())) {
                        measurement.setFlag(1);
                        measurement.snrInDb = gnssMeasurement.getSnrInDb();
                    }
                    measurement.state = gnssMeasurement.getState();
                    measurement.svid = gnssMeasurement.getSvid();
                    measurement.timeOffsetNanos = gnssMeasurement.getTimeOffsetNanos();
                    // A Throwable stops the loop, and the list then holds only the measurements
                    // converted before it.
                    gnssMeasurements.add(measurement);
                }
            }
        } catch (Throwable t) {
            Logger.e("sysgnssprd", "", t);
        }
        return gnssMeasurements;
    }

    /**
     * Flag bits mark present fields: 1 for leap second, 2 for time uncertainty, 4 for full bias, 8
     * for bias, 16 for bias uncertainty, 32 for drift, 64 for drift uncertainty, 128 for elapsed
     * realtime and 256 for its uncertainty. timeNanos and the discontinuity count are always
     * copied. The result is never null.
     */
    public final AmapGnssClock clockFrom(GnssClock gnssClock) {
        AmapGnssClock clock = new AmapGnssClock();
        try {
            if (Build.VERSION.SDK_INT >= 24 && gnssClock != null) {
                clock.describeContents = gnssClock.describeContents();

                if (gnssClock.hasBiasNanos() && !Double.isNaN(gnssClock.getBiasNanos())) {
                    clock.setFlag(8);
                    clock.biasNanos = gnssClock.getBiasNanos();
                }
                if (gnssClock.hasBiasUncertaintyNanos() && !Double.isNaN(gnssClock.getBiasUncertaintyNanos())) {
                    clock.setFlag(16);
                    clock.biasUncertaintyNanos = gnssClock.getBiasUncertaintyNanos();
                }
                if (gnssClock.hasDriftNanosPerSecond() && !Double.isNaN(gnssClock.getDriftNanosPerSecond())) {
                    clock.setFlag(32);
                    clock.driftNanosPerSecond = gnssClock.getDriftNanosPerSecond();
                }
                if (gnssClock.hasDriftUncertaintyNanosPerSecond() && !Double.isNaN(gnssClock.getDriftUncertaintyNanosPerSecond())) {
                    clock.setFlag(64);
                    clock.driftUncertaintyNanosPerSecond = gnssClock.getDriftUncertaintyNanosPerSecond();
                }
                // Both elapsed-realtime fields are read only from API 29, so bits 128 and 256 are
                // never set below that.
                if (Build.VERSION.SDK_INT >= 29 && gnssClock.hasElapsedRealtimeUncertaintyNanos() && !Double.isNaN(gnssClock.getElapsedRealtimeUncertaintyNanos())) {
                    clock.setFlag(256);
                    clock.elapsedRealtimeUncertaintyNanos = gnssClock.getElapsedRealtimeUncertaintyNanos();
                }
                if (Build.VERSION.SDK_INT >= 29 && gnssClock.hasElapsedRealtimeNanos()) {
                    clock.setFlag(128);
                    clock.elapsedRealtimeNanos = gnssClock.getElapsedRealtimeNanos();
                }
                if (gnssClock.hasFullBiasNanos() && gnssClock.getFullBiasNanos() != Long.MIN_VALUE) {
                    clock.setFlag(4);
                    clock.fullBiasNanos = gnssClock.getFullBiasNanos();
                }
                clock.hardwareClockDiscontinuityCount = gnssClock.getHardwareClockDiscontinuityCount();
                if (gnssClock.hasLeapSecond() && gnssClock.getLeapSecond() != Integer.MIN_VALUE) {
                    clock.setFlag(1);
                    clock.leapSecond = gnssClock.getLeapSecond();
                }
                clock.timeNanos = gnssClock.getTimeNanos();
                if (gnssClock.hasTimeUncertaintyNanos() && !Double.isNaN(gnssClock.getTimeUncertaintyNanos())) {
                    clock.setFlag(2);
                    clock.timeUncertaintyNanos = gnssClock.getTimeUncertaintyNanos();
                }
            }
        } catch (Throwable t) {
            Logger.e("sysgnssprd", "", t);
        }
        return clock;
    }
}
