/*
 * Links a location engine to a primary GnssRequest, which receives callbacks while a main request
 * is held, and to an optional secondary listener. Engine fixes arrive in locationListener; invalid
 * ones are dropped, and the rest are cached, tagged with semantics and forwarded. gps, network and
 * indoor fixes also raise a quality level and restart a 20-second timeout. applyRequest moves
 * request changes onto the handler thread, where locType, timestamp and accuracy remember the last
 * applied request so that a repeat is skipped. While a request is active, reportTask logs the best
 * level every 5 seconds. requestFromMain and removeFromMain lock on this to switch between main
 * and secondary modes.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationProvider2 {
    /**
     * Volatile, so a provider stored by setInstance is visible to every thread that reads it
     * later.
     */
    public static volatile LocationProvider2 instance;
    /**
     * Holds the j value of the last request applied on the handler thread; requestLocation gets it
     * as its second argument.
     */
    public long timestamp;
    public float accuracy;
    public volatile LocationListener3 listener;
    public long lastInterval;
    public float lastDistance;
    /**
     * Receives the same callbacks as primaryListener, but only while secondaryActive is true and
     * this field is non-null.
     */
    public GnssRequest secondaryListener;
    public int locType = 0;
    public boolean mainActive = false;
    /**
     * -1 means no scored fix since the last report. Otherwise it is the best score seen, from 0 to
     * 5, or Integer.MAX_VALUE once an indoor fix arrives.
     */
    public int level = -1;
    public boolean mainRequest = false;
    public boolean secondaryActive = false;
    public int lastType = 0;
    public boolean enabled = true;
    public LocationCallback3 locationListener = new LocationCallback3() {
        @Override
        public void onIndoorLocation(AmapLocation amapLocation) {
            // Indoor results reach only the primary listener, and only while a main request is
            // held.
            if (LocationProvider2.this.mainRequest) {
                LocationProvider2.this.primaryListener.onIndoorLocation(amapLocation);
            }
        }

        @Override
        public void onLocation(AmapLocation amapLocation) {
            // Invalid fixes stop here, so they are not cached, forwarded, scored or counted toward
            // the timeout.
            if (!AmapLocation.isLocationCorrect(amapLocation)) {
                Logger.warn("locprovider", "outdoor loc is null");
                return;
            }
            // The fix is cached before listeners run, and addSemanticsTo edits it before they see
            // it.
            LocationCache.getInstance().put(amapLocation);
            LocationProvider2.this.addSemanticsTo(amapLocation);
            LocationProvider2.this.notifyLocation(amapLocation);
            // Fixes from any other provider are forwarded but do not raise level or restart the
            // timeout.
            if ("gps".equals(amapLocation.getProvider()) || "network".equals(amapLocation.getProvider()) || "indoor".equals(amapLocation.getProvider())) {
                LocationProvider2.this.updateLevel(amapLocation);
                DataCollector.getInstance().record(amapLocation);
                if (LocationProvider2.this.autoStart) {
                    // Removing the pending timeout before posting again means it fires only after
                    // 20 s with no gps, network or indoor fix, and never more than once for each
                    // gap.
                    LocationProvider2.this.handler.removeCallbacks(LocationProvider2.this.timeoutTask);
                    LocationProvider2.this.handler.postDelayed(LocationProvider2.this.timeoutTask, 20000);
                }
            }
        }

        @Override
        public void onStatusChanged(String str, int i) {
            LocationProvider2.this.notifyStatusChanged(str, i);
        }

        @Override
        public void onProviderEnabled(String str) {
            LocationProvider2.this.notifyProviderEnabled(str);
            Stat.log(110145, ("provider enable:" + str).getBytes());
        }

        @Override
        public void onProviderDisabled(String str) {
            LocationProvider2.this.notifyProviderDisabled(str);
            Stat.log(110146, ("provider disable:" + str).getBytes());
        }
    };
    /**
     * Runs on the handler every 5 s while mainActive. It counts one statistic for the current
     * level and then resets the level. Once mainActive is false, it does not post itself again,
     * and the loop ends.
     */
    public Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (LocationProvider2.this.mainActive) {
                switch (LocationProvider2.this.level) {
                    case -1:
                        Stat.count(100109);
                        break;
                    case 0:
                        Stat.count(100112);
                        break;
                    case 1:
                        Stat.count(100106);
                        break;
                    case 2:
                        Stat.count(100107);
                        break;
                    case 3:
                        Stat.count(100108);
                        break;
                    case 4:
                        Stat.count(100105);
                        break;
                    case 5:
                        Stat.count(100104);
                        break;
                    case Integer.MAX_VALUE:
                        Stat.count(100111);
                        break;
                }
                // A separate count for windows whose best fix was not gps, recorded only when
                // semantics are on.
                if (ServiceLocator.getEventHandler().getConnectionManager().isSemanticEnabled() && LocationProvider2.this.level != 5) {
                    Stat.count(100214);
                }
                // Resetting to -1 starts the next 5 s window empty, so each count covers only that
                // window.
                LocationProvider2.this.level = -1;
                LocationProvider2.this.handler.postDelayed(this, 5000);
            }
        }
    };
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                // The timeout goes through the same path as engine status events, so listeners see
                // "loc-timeout" as a status change; errors are logged so they do not reach the
                // handler loop.
                LocationProvider2.this.locationListener.onStatusChanged("loc-timeout", 0);
            } catch (Throwable th) {
                Logger.logError(th);
            }
        }
    };
    public LocationHandler handler;
    public boolean autoStart;
    public GnssRequest primaryListener;
    public LocationEngine2 engine;

    /**
     * The engine gets locationListener, so every engine callback goes through the filtering above
     * before any listener sees it.
     */
    public LocationProvider2(GnssRequest gnssRequest, final boolean z, final HostContext host) {
        this.primaryListener = gnssRequest;
        this.handler = ServiceLocator.getDataService().createHandler(host, null);
        this.autoStart = z;
        this.engine = new LocationEngine2(z, this.locationListener, ExtraInfo.createExtras(), host);
        Reporter.getInstance().start();
        // When z is true, the cache is set up 1 s later on the handler thread rather than inside
        // the constructor.
        if (z) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocationCache.getInstance().init(host, z);
                }
            }, 1000);
        }
    }

    public static void setInstance(LocationProvider2 provider) {
        instance = provider;
    }

    // Raises the recorded fix quality level; an indoor fix pins it at Integer.MAX_VALUE.
    public final void updateLevel(AmapLocation amapLocation) {
        int i = Integer.MAX_VALUE;
        // A fix lowers level only through a reset. For example, with level 2, a gps fix scores 5
        // and raises it to 5; a later network fix with locType 2 scores 1 and leaves it at 5. Once
        // level is Integer.MAX_VALUE, every fix is ignored until reportTask or applyRequest sets
        // it back to -1.
        if (this.level != Integer.MAX_VALUE) {
            String provider = amapLocation.getProvider();
            if (!"indoor".equals(provider)) {
                if ("gps".equals(provider)) {
                    i = 5;
                } else if (amapLocation instanceof AmapLocationNetwork) {
                    int locType = ((AmapLocationNetwork) amapLocation).getLocType();
                    if (locType == 1) {
                        i = 4;
                    } else if (locType == 2) {
                        i = 1;
                    } else if (locType == 3) {
                        i = 2;
                    } else if (locType == 4) {
                        i = 3;
                    } else {
                        i = 0;
                    }
                } else {
                    Logger.warn("locprovider", "unknow provider " + provider);
                    i = 0;
                }
            }
            // Keeps the highest score in the current window.
            if (this.level < i) {
                this.level = i;
            }
        }
    }

    /**
     * Stops delivery to the primary listener. If a secondary request is active, the engine's own
     * requests are turned back on and the stored last* request is applied again; if not,
     * everything is stopped.
     */
    public void removeFromMain() {
        synchronized (this) {
            this.mainRequest = false;
            if (this.secondaryActive) {
                this.engine.setRequestEnabled(true);
                applyRequest(this.lastType, this.lastInterval, this.lastDistance, false);
            } else {
                resetRequests();
            }
            Reporter.getInstance().setState(0);
            Logger.debug("locprovider", "removeFromMain:" + this.mainRequest + "," + this.secondaryActive);
        }
    }

    /**
     * Accepts types 0 to 7 except 4, which may not be used alone; any other value goes to an error
     * helper. The actual change happens later on the handler thread, so several calls take effect
     * in the order they were made.
     */
    public final void applyRequest(final int i, final long j, final float f, boolean z) {
        if (i >= 0 && i <= 7) {
            if (i != 4) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The previous values are compared on the handler thread, so a repeated
                        // request is skipped. Calling applyRequest(1, 1000, 0f) twice changes
                        // nothing the second time.
                        if (i != LocationProvider2.this.locType || j != LocationProvider2.this.timestamp || f != LocationProvider2.this.accuracy) {
                            // Type 0 means stop: mainActive becomes false, which also ends the
                            // reportTask loop at its next run.
                            if (i == 0) {
                                LocationProvider2.this.mainActive = false;
                                if (LocationProvider2.this.engine != null) {
                                    LocationProvider2.this.engine.stop();
                                }
                            } else {
                                LocationProvider2.this.mainActive = true;
                                // Each new active request clears level and restarts the 5 s report
                                // schedule from zero, so two copies of reportTask never run at
                                // once.
                                LocationProvider2.this.level = -1;
                                LocationProvider2.this.handler.removeCallbacks(LocationProvider2.this.reportTask);
                                LocationProvider2.this.handler.postDelayed(LocationProvider2.this.reportTask, 5000);
                                if (LocationProvider2.this.engine != null) {
                                    LocationProvider2.this.engine.requestLocation(i, j);
                                }
                            }
                            LocationProvider2.this.locType = i;
                            LocationProvider2.this.timestamp = j;
                            LocationProvider2.this.accuracy = f;
                        }
                    }
                });
                return;
            }
            ArgumentErrors.fail("type indoor is not used alone");
            return;
        }
        ArgumentValueErrors.fail("wrong location type:", i);
    }

    /**
     * mainRequest is set before the request is applied, so fixes that arrive right after it
     * already reach the primary listener.
     */
    public void requestFromMain(int i, long j, float f, boolean z, boolean z2) {
        synchronized (this) {
            this.mainRequest = true;
            // Turns off the engine's own requesting while the main request controls it;
            // removeFromMain turns it back on only for a secondary request.
            this.engine.setRequestEnabled(false);
            applyRequest(i, j, f, z2);
            if (z) {
                Reporter.getInstance().setState(2);
            }
            Logger.debug("locprovider", "requestFromMain:" + this.mainRequest + "," + this.secondaryActive);
        }
    }

    public void setOptions(GnssListener gnssListener) {
        this.engine.setGnssListener(gnssListener);
    }

    public void addListener(LocationCallbackBase callback) {
        Reporter.getInstance().register(callback);
    }

    public void setListener(LocationListener3 listener) {
        this.listener = listener;
    }

    /**
     * The primary listener gets each fix before the secondary one.
     */
    public final void notifyLocation(AmapLocation amapLocation) {
        if (this.mainRequest) {
            this.primaryListener.onLocation(amapLocation);
        }
        if (this.secondaryActive && this.secondaryListener != null) {
            this.secondaryListener.onLocation(amapLocation);
        }
        // Only gps fixes of type 0 are counted, once each: main mode takes precedence over
        // secondary. ConfigSwitch decides which statistic ids are used.
        if (amapLocation != null && "gps".equals(amapLocation.getProvider()) && amapLocation.getType() == 0) {
            if (this.mainRequest) {
                Stat.count(ConfigSwitch.isNewConfig() ? 102214 : 102209);
                if (ConfigSwitch.isDetailEnabled()) {
                    Stat.count(ConfigSwitch.isNewConfig() ? 102314 : 102309);
                }
            } else if (this.secondaryActive) {
                Stat.count(ConfigSwitch.isNewConfig() ? 102216 : 102217);
                if (ConfigSwitch.isDetailEnabled()) {
                    Stat.count(ConfigSwitch.isNewConfig() ? 102316 : 102317);
                }
            }
        }
    }

    public final void notifyProviderEnabled(String str) {
        if (this.mainRequest) {
            this.primaryListener.onProviderEnabled(str);
        }
        if (this.secondaryActive && this.secondaryListener != null) {
            this.secondaryListener.onProviderEnabled(str);
        }
    }

    public final void notifyProviderDisabled(String str) {
        if (this.mainRequest) {
            this.primaryListener.onProviderDisabled(str);
        }
        if (this.secondaryActive && this.secondaryListener != null) {
            this.secondaryListener.onProviderDisabled(str);
        }
    }

    public final void notifyStatusChanged(String str, int i) {
        if (this.mainRequest) {
            this.primaryListener.onStatusChanged(str, i);
        }
        if (this.secondaryActive && this.secondaryListener != null) {
            this.secondaryListener.onStatusChanged(str, i);
        }
    }

    /**
     * Removing everything pending, including reportTask, timeoutTask and queued request changes,
     * before posting the type 0 request makes the stop the only change left to run.
     */
    public final void resetRequests() {
        this.handler.removeCallbacksAndMessages(null);
        applyRequest(0, 0, 0.0f, false);
        LocationCache.getInstance().clear();
    }

    public void setOffline(boolean z) {
        this.engine.setOfflineMode(z);
    }

    // Replaces the first semantics entry with a non-zero source by the current one.
    public final void addSemanticsTo(AmapLocation amapLocation) {
        // Does nothing for a null location or when no current semantics are available.
        TimedValue semanticsInfo = ConfigSwitch.getSemanticsInfo();
        if (amapLocation != null && semanticsInfo != null) {
            try {
                String semantics = amapLocation.getSemantics();
                // An empty string or "{}" starts a new array; any other text must parse as a JSON
                // array, or the catch below skips the update.
                JSONArray array = !StringUtils.isEmpty(semantics) && !semantics.equals("{}") ? new JSONArray(semantics) : new JSONArray();
                int i = 0;
                while (true) {
                    if (i >= array.length()) {
                        i = -1;
                        break;
                    } else if (array.optJSONObject(i).optInt("source", 0) != 0) {
                        break;
                    } else {
                        i++;
                    }
                }
                // For example, [{"source":0},{"source":2}] loses index 1, and the new entry is
                // appended, giving [{"source":0}, new].
                if (i != -1) {
                    array.remove(i);
                }
                JSONObject object = new JSONObject();
                object.put("source", semanticsInfo.type);
                object.put("scenes", semanticsInfo.value);
                array.put(object);
                amapLocation.setSemantics(array.toString());
            } catch (Exception e) {
                Logger.error("locprovider", e);
            }
        }
    }

    /**
     * Starts the engine only when z is true. Both branches count a statistic, and the true branch
     * also counts the mode.
     */
    public void reportSettings(boolean z) {
        if (z) {
            this.engine.start();
            Stat.count(100757);
            // Checked in priority order: indoor first, then high accuracy, then anything else, so
            // exactly one mode statistic is counted.
            if (ServiceLocator.getEventHandler().getTimer().isIndoorAllowed()) {
                Stat.count(100759);
            } else if (ServiceLocator.getEventHandler().getTimer().isHighAccuracy()) {
                Stat.count(100760);
            } else {
                Stat.count(100761);
            }
        } else {
            Stat.count(100758);
        }
    }
}
