/*
 * Watches GNSS fixes and satellite status, and while fixes keep arriving it runs two collectors
 * and reports each fix together with collected signal and device data. start registers a location
 * request and a status listener with the provider. Each accepted gps fix starts the collectors and
 * re-arms a 30 second timer that stops them. Satellite counts switch the signal collector between
 * low and normal modes. stop unregisters both listeners, cancels the timer and stops the
 * collectors.
 */
package unnamed;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.List;

public class SatelliteMonitor {
    public final Object lock;
    public boolean started;
    /**
     * True while both collectors are running; startCollectors and stopCollectors use it so each
     * collector is started or stopped once per transition.
     */
    public boolean sensorsActive;
    /**
     * Set true when fewer than four satellites were last reported; it starts false.
     */
    public boolean hasEnoughSatellites;
    public HostContext context;
    public LocationHandler handler;
    public SatelliteCallback callback;
    public SignalCollector signalCollector;
    public SupplementaryCollector supplementaryCollector;
    public GnssRequest locationRequest;
    public GnssStatusListener gnssStatusListener;
    public Runnable stopRunnable;

    public SatelliteMonitor(CollectionConfig.Settings settings, SatelliteCallback callback, HostContext ctx) {
        this.lock = new Object();
        this.sensorsActive = false;
        this.locationRequest = new GnssRequest("collection") {
            @Override
            public void onLocationChanged(AmapLocation amapLocation) {
                // Only fixes from the gps provider are used; null fixes and other providers are
                // dropped.
                if (amapLocation == null) return;
                if (!"gps".equals(amapLocation.getProvider())) return;
                // Fixes that arrive after stop has cleared started are ignored.
                if (SatelliteMonitor.this.started) {
                    boolean gpsOn = ModeProvider.getMode() == 1;
                    boolean hasPendingMessages = ServiceLocator.getEventHandler().getMessageQueue().hasPendingMessages();
                    // A fix is processed only when the mode is not 1, its subtype is not 768, and
                    // the event handler's queue has nothing pending.
                    if (!gpsOn
                            && amapLocation.getSubType() != 768
                            && !hasPendingMessages) {
                        try {
                            if (LocationChecks.isAcceptable(amapLocation)) {
                                if (SatelliteMonitor.this.handler != null) {
                                    // Removing before posting keeps a single pending stop: a fix
                                    // at 0 s schedules it for 30 s, and another fix at 10 s moves
                                    // it to 40 s.
                                    SatelliteMonitor.this.handler.removeCallbacks(SatelliteMonitor.this.stopRunnable);
                                    SatelliteMonitor.this.handler.postDelayed(SatelliteMonitor.this.stopRunnable, 30000L);
                                }
                                SatelliteMonitor.this.startCollectors();
                                if (SatelliteMonitor.this.callback != null) {
                                    // The report combines the fix with the signal snapshot, both
                                    // collectors' values and the current device level and state,
                                    // with the level narrowed to a byte.
                                    SignalCollector.Snapshot snapshot = SatelliteMonitor.this.signalCollector.takeSnapshot();
                                    SignalRecord.Params deviceInfo = new SignalRecord.Params();
                                    deviceInfo.location = amapLocation;
                                    deviceInfo.primary = snapshot.primary;
                                    deviceInfo.primaryExtra = SatelliteMonitor.this.signalCollector.getPrimaryExtra();
                                    deviceInfo.secondaryExtra = SatelliteMonitor.this.signalCollector.getSecondaryExtra();
                                    deviceInfo.secondary = snapshot.secondary;
                                    deviceInfo.level = (byte) ServiceLocator.getEventHandler().getDeviceState().getLevel();
                                    deviceInfo.state = ServiceLocator.getEventHandler().getDeviceState().getState();
                                    deviceInfo.supplementaryPrimary = SatelliteMonitor.this.supplementaryCollector.getPrimaryValue();
                                    deviceInfo.supplementarySecondary = SatelliteMonitor.this.supplementaryCollector.getSecondaryValue();
                                    SatelliteMonitor.this.callback.onLocationUpdate(amapLocation, deviceInfo);
                                }
                            }
                        } catch (Throwable th) {
                            Logger.e("SignalWrapper", th);
                        }
                    }
                }
            }

            @Override
            public void onProviderDisabled(String providerName) {}

            @Override
            public void onProviderEnabled(String providerName) {}

            @Override
            public void onStatusChanged(String providerName, int status) {}
        };
        gnssStatusListener = new GnssStatusListener() {
            @Override
            public void onFirstFix(int ttffSeconds) {}

            @Override
            public void onSatelliteChanged(int satelliteCount, float avgSnr, List<AmapSatellite> satellites) {
                SatelliteMonitor.this.updateSatellites(satelliteCount);
                if (SatelliteMonitor.this.callback != null) {
                    SatelliteMonitor.this.callback.onSatelliteUpdate(satelliteCount, avgSnr, satellites);
                }
            }

            @Override
            public void onStarted() {}

            @Override
            public void onStopped() {}
        };
        // Posted by the location callback and cancelled by stop; when it runs, 30 s have passed
        // without an accepted fix.
        stopRunnable = new Runnable() {
            @Override
            public final void run() {
                SatelliteMonitor.this.stopCollectors();
            }
        };
        this.context = ctx;
        // handler may be null. The code that posts or cancels stopRunnable checks for that, and
        // without a handler the collectors are stopped only by stop.
        this.handler = ServiceLocator.getDataService().createHandler(this.context, null);
        this.callback = callback;
        this.signalCollector = new SignalCollector(settings, this.context);
        this.supplementaryCollector = new SupplementaryCollector(settings, this.context);
    }

    public void start() {
        synchronized (this.lock) {
            // started is set before registration, so fixes that arrive during registration are
            // processed; a failed registration is logged and leaves started true.
            this.started = true;
            try {
                this.locationRequest.setActive(true);
                ServiceLocator.getEventHandler().getLocationProvider().requestUpdates(this.locationRequest, this.context);
                ServiceLocator.getEventHandler().getLocationProvider().addGnssStatusListener(this.gnssStatusListener, this.context);
            } catch (Throwable th) {
                Logger.e("SignalWrapper", th);
            }
        }
    }

    /**
     * Calls the signal collector only when the low-count state changes. With counts 6, 3, 2, 5,
     * the field turns true at 3 with one onLowSatelliteCount call, nothing is called at 2, and
     * onNormalSatelliteCount is called at 5.
     */
    public final void updateSatellites(int satelliteCount) {
        boolean hasEnough = satelliteCount < 4;
        if (this.hasEnoughSatellites != hasEnough) {
            this.hasEnoughSatellites = hasEnough;
            if (hasEnough) {
                this.signalCollector.onLowSatelliteCount();
            } else {
                this.signalCollector.onNormalSatelliteCount();
            }
        }
    }

    public void stop() {
        synchronized (this.lock) {
            // started is cleared first so the location callback ignores late fixes. stopCollectors
            // still runs if unregistering throws, because both exception types are caught.
            this.started = false;
            try {
                ServiceLocator.getEventHandler().getLocationProvider().removeGnssStatusListener(this.gnssStatusListener);
                ServiceLocator.getEventHandler().getLocationProvider().removeUpdates(this.locationRequest);
                if (this.handler != null) {
                    this.handler.removeCallbacks(this.stopRunnable);
                }
            } catch (SecurityException e) {
                Logger.logException(e);
            } catch (Throwable th) {
                Logger.e("SignalWrapper", th);
            }
            stopCollectors();
        }
    }

    public void stopCollectors() {
        if (this.sensorsActive) {
            this.supplementaryCollector.stop();
            this.signalCollector.stop();
        }
        this.sensorsActive = false;
    }

    /**
     * Repeated calls while the collectors are running start nothing new, which lets every accepted
     * fix call it.
     */
    public final void startCollectors() {
        if (!this.sensorsActive) {
            this.signalCollector.start();
            this.supplementaryCollector.start();
        }
        this.sensorsActive = true;
    }

    public interface SatelliteCallback {
        void onLocationUpdate(AmapLocation amapLocation, SignalRecord.Params deviceInfo);
        void onSatelliteUpdate(int satelliteCount, float avgSnr, List<AmapSatellite> satellites);
    }
}
