/*
 * Implements LocationApi as a lazily created singleton that runs its location work on a dedicated
 * HandlerThread. init starts that thread once; its onLooperPrepared builds the handler, the sensor
 * handler and the location engine, then sets initialized and notifies the ConnectionListener. Most
 * public methods first call checkInitialized, store any caller callback in a field on the calling
 * thread, and post the engine or ServiceLocator work to the handler, so that work runs in posting
 * order on one thread. Three internal listeners receive main, network and semantic locations and
 * forward them to mainCallback, subCallback and continuousCallback, which the request and remove
 * methods set and clear.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.type.location.Location;
import com.amap.location.type.location.LocationMatch;

import org.json.JSONObject;

public class LocationServiceImpl implements LocationApi {
    /**
     * Also used as the worker thread's name and as the main GnssRequest's tag.
     */
    public static final String LOG_TAG = "alocmain";
    public static volatile LocationServiceImpl instance = null;
    public static final Object instanceLock = new Object();
    /**
     * Set only at the end of onLooperPrepared. Because it is volatile, a thread that reads true
     * also sees handler, sensorHandler and locationEngine, which were assigned before it.
     */
    public volatile boolean initialized;
    /**
     * Turns true at the first non-null main location and is never reset here. requestMainLocation
     * passes its negation to the engine, so only requests made before any fix pass true.
     */
    public volatile boolean mainLocating;
    /**
     * Given to LocationProvider2 at init. Each method copies mainCallback into a local before the
     * null check, so a concurrent removeMainLocation can't null it between the check and the call.
     */
    public final GnssRequest mainLocationListener = new GnssRequest(LOG_TAG) {
        @Override
        public void onLocationChanged(AmapLocation location) {
            if(location != null) {

                mainLocating = true;

                ConfigSwitch.onMainLocation(location);

                // GPS-provider fixes also go to ConfigSwitch.onGpsLocation, after the general
                // onMainLocation.
                if(LocationManager.GPS_PROVIDER.equals(location.getProvider())){
                    ConfigSwitch.onGpsLocation(location);
                }

                GnssRequest mainCallback = LocationServiceImpl.this.mainCallback;
                if(mainCallback != null) {
                    mainCallback.onLocationChanged(location);
                }

                Stat.increment(100767);
                Stat.recordThrottled(110123,("get main-loc callback:" + StringUtils.formatDetail(location,"")).getBytes(),60000);

                Logger.debug(LOG_TAG,"get main-loc callback:" + buildLocationDescription(location));
            }
        }

        @Override
        public void onProviderEnabled(String s) {
            GnssRequest mainCallback = LocationServiceImpl.this.mainCallback;
            if(mainCallback != null) {
                mainCallback.onProviderEnabled(s);
            }
        }

        @Override
        public void onProviderDisabled(String s) {
            GnssRequest mainCallback = LocationServiceImpl.this.mainCallback;
            if(mainCallback != null) {
                mainCallback.onProviderDisabled(s);
            }
        }

        @Override
        public void onStatusChanged(String s, int state) {
            GnssRequest mainCallback = LocationServiceImpl.this.mainCallback;
            if(mainCallback != null) {
                mainCallback.onStatusChanged(s, state);
            }
        }

        @Override
        public void onSubLocationChanged(AmapLocation location) {
            if(location != null) {
                GnssRequest mainCallback = LocationServiceImpl.this.mainCallback;
                if(mainCallback != null) {
                    // In sub-location mode 0 the caller receives the sub fix as an ordinary main
                    // location; any other mode keeps it on onSubLocationChanged.
                    if(DeviceUtils.getSubLocationMode() == 0) {
                        mainCallback.onLocationChanged(location);
                    } else {
                        mainCallback.onSubLocationChanged(location);
                    }
                }

                Logger.debug(LOG_TAG,"get sub-loc callback:" + buildLocationDescription(location));
            }
        }
    };
    /**
     * Only fixes whose isCorrect holds reach subCallback; requestNetworkLocation sets the timeout
     * and registers this listener.
     */
    public final NetworkLocationCallback networkListener = new NetworkLocationCallback(16) {
        @Override
        public void onNetworkLocation(AmapLocationNetwork fromAmapNetworkLocation, AmapFps fps) {
            if(fromAmapNetworkLocation != null && fromAmapNetworkLocation.isCorrect()) {
                GnssRequest subCallback = LocationServiceImpl.this.subCallback;
                if(subCallback != null) {
                    subCallback.onLocationChanged(fromAmapNetworkLocation);
                }
            }
        }
    };
    /**
     * Stricter than networkListener: it also needs non-empty semantics. Each accepted fix is
     * cached in lastNetworkLocation before forwarding, so requestSemanticLocation can replay it.
     */
    public final NetworkLocationCallback semanticsListener = new NetworkLocationCallback(32) {
        @Override
        public void onNetworkLocation(AmapLocationNetwork fromAmapNetworkLocation, AmapFps fps) {
            if (fromAmapNetworkLocation != null && fromAmapNetworkLocation.isCorrect()
                    && fromAmapNetworkLocation.getSemantics() != null
                    && !fromAmapNetworkLocation.getSemantics().isEmpty()) {
                lastNetworkLocation = fromAmapNetworkLocation;
                GnssRequest continuousCallback = LocationServiceImpl.this.continuousCallback;
                if (continuousCallback != null) {
                    continuousCallback.onLocationChanged(fromAmapNetworkLocation);
                }

            }
        }
    };
    public HandlerThread locationThread;
    public Handler handler;
    public SensorHandler sensorHandler;
    public ConnectionListener listener;
    public GnssRequest mainCallback;
    public GnssRequest subCallback;
    public GnssRequest continuousCallback;
    public LocationProvider2 locationEngine;
    /**
     * The last accepted semantic fix, written on the listener's thread and never cleared in this
     * class.
     */
    public AmapLocationNetwork lastNetworkLocation;

    public LocationServiceImpl() {
    }

    /**
     * Double-checked locking. The volatile instance lets later calls skip the lock, and the second
     * null check inside the lock stops two racing threads from each creating an instance.
     */
    public static LocationServiceImpl getInstance() {
        if (instance == null) {
            synchronized(instanceLock) {
                if (instance == null) {
                    instance = new LocationServiceImpl();
                }
            }
        }

        return instance;
    }

    /**
     * Appends the debugMode flag to StringUtils.format output. The gcjlat and gcjlng attributes
     * are added only when hasgcj is true, and read 0.0 when absent. A null location gives an empty
     * string.
     */
    public final String buildLocationDescription(AmapLocation location) {
        if(location != null) {
            StringBuilder sb = new StringBuilder(StringUtils.format(location));
            sb.append(" drive:").append(ServiceLocator.debugMode);
            if(location.getOptAttrBoolean("hasgcj", false)) {
                sb.append(" gcjlat:").append(location.getOptAttrDouble("gcjlat", 0.0D));
                sb.append(" gcjlng:").append(location.getOptAttrDouble("gcjlng", 0.0D));
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Guard at the start of the public entry points; before setup has finished it logs an error
     * and returns false.
     */
    public final boolean checkInitialized() {
        if(!this.initialized) {
            Logger.error(LOG_TAG, "invoke error as not init");
        }

        return this.initialized;
    }

    /**
     * Scene codes 5, 6, 7 and 11 count as navigation; setLocScene and removeSemanticLocation use
     * this to choose the engine's offline state.
     */
    public final boolean isNavigationSceneCode(int code) {
        return code == 5 || code == 11 || code == 6 || code == 7;
    }

    /**
     * Maps the caller's request type for requestFromMain: 1 becomes 2, 2 becomes 1, 3 or 4 become
     * 7, and anything else becomes 0. For example, type 4 reaches the engine as 7.
     */
    public final int mapSceneCode(int code) {
        switch(code) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3: case 4:
            return 7;
            default:
                return 0;
        }
    }

    /**
     * Synchronized so concurrent calls can't both create the thread. Only the first call starts
     * it; later calls only replace listener. The thread reads that field at the end of setup, so a
     * call made before setup finishes changes who is notified, while a call after setup gets no
     * onConnected.
     */
    public synchronized void init(Context context, AutoNaviLocationParam param, ConnectionListener callback) {
        this.listener = callback;
        // The clone keeps changes the caller makes after init returns away from the setup running
        // on the worker thread.
        AutoNaviLocationParam locationParam = param.clone();

        if(locationThread == null) {
            locationThread = new HandlerThread(LOG_TAG){
                @Override
                public void onLooperPrepared() {
                    long startTime = SystemClock.elapsedRealtime();
                    // The handler uses this thread's looper, so every Runnable posted by the
                    // public methods runs here one at a time.
                    handler = new Handler(getLooper());
                    LocationInitializer.init(context,locationParam,getLooper());

                    Stat.increment(100228);

                    sensorHandler = new SensorHandler(getLooper());
                    sensorHandler.start();

                    Stat.record(110126,("basic cloud: " + Preferences.getCloudConfig().toString()).getBytes());

                    // The engine sends main locations to mainLocationListener and is also
                    // published through LocationProvider2.setInstance.
                    locationEngine = new LocationProvider2(mainLocationListener,true, ServiceLocator.getDataService().getData());

                    LocationProvider2.setInstance(locationEngine);

                    locationEngine.setListener(null);

                    SceneReporter.getInstance().start(ServiceLocator.getDataService().getData());

                    if(!locationParam.h) {
                        TrackerHolder.start(locationParam.i, ServiceLocator.getDataService().getData());
                    }

                    // Set only after every component above exists; set earlier, posted work could
                    // reach a null locationEngine or sensorHandler.
                    initialized = true;

                    Logger.info("alocmain","init and consume\uff1a" + (SystemClock.elapsedRealtime() - startTime) + ",uuid:" + locationParam.a);

                    // Reads the field rather than the init argument, so the listener from the
                    // latest init call is notified and then stored in CallbackHolder2.
                    ConnectionListener connectionListener = listener;
                    if(connectionListener != null) {
                        connectionListener.onConnected();
                        CallbackHolder2.setCallback(connectionListener);
                    }
                }
            };
            locationThread.start();
        }

    }

    /**
     * Tears down more than stop does: removes main location updates, releases the discern, scene,
     * collector, sensor and tracker parts, then sends cmdappexit.
     */
    public void pause() {
        if(this.checkInitialized()) {
            this.handler.post(new Runnable() {
                public void run() {
                    locationEngine.removeFromMain();
                    DiscernEngine.getInstance().release();
                    SceneReporter.getInstance().destroy();
                    CollectorManager.getInstance().release();
                    sensorHandler.stop();
                    TrackerHolder.destroy();
                    ConfigSwitch.sendCommand("cmdappexit",1,0,null);
                }
            });
        }

    }

    /**
     * Stops only the scene reporter, collectors and tracker; unlike pause, main location and
     * sensors keep running.
     */
    public void stop() {
        if(this.checkInitialized()) {
            this.handler.post(new Runnable() {
                public void run() {
                    SceneReporter.getInstance().stop();
                    CollectorManager.getInstance().stop();
                    TrackerHolder.stop();
                }
            });
        }

    }

    @Override
    public boolean isActive() {
        return this.checkInitialized() ? ServiceLocator.getEventHandler().getState().isActive() : false;
    }

    @Override
    public void setLocScene(int code) {
        if(this.checkInitialized()) {
            final int scene = code;
            this.handler.post(new Runnable() {
                public void run() {
                    ConfigSwitch.sendCommand("loc_scene", scene, 0, null);
                    // A JSON failure is logged and does not skip the navigation handling below.
                    try {
                        JSONObject json = new JSONObject();
                        json.put("loc_scene", scene);
                        SceneReporter.getInstance().update(json);
                    } catch (Exception e) {
                        Logger.printException(e);
                    }

                    boolean navigation = isNavigationSceneCode(scene);
                    // The XOR is true only when the navigation state changes. For example, with
                    // debugMode false, scene 5 gives navigation true, so the engine goes offline
                    // and cmdnavi 1 is sent; a second scene 5 call sends nothing.
                    if(ServiceLocator.debugMode ^ navigation) {
                        locationEngine.setOffline(navigation);
                        ConfigSwitch.sendCommand("cmdnavi", navigation ? 1 : 0, 0, null);
                    }

                    // Stored whether or not it changed, so the next call compares against this
                    // scene.
                    ServiceLocator.debugMode = navigation;
                }
            });
        }

    }

    @Override
    public String getVersion() {
        return this.checkInitialized() ? DeviceUtils.getVersion() : null;
    }

    @Override
    public void setLocale(String language) {
        if(this.checkInitialized()) {
            this.handler.post(new Runnable() {
                public void run() {
                    DeviceUtils.setLocale(language);
                }
            });
        }

    }

    @Override
    public void setAppStatus(boolean isBackground) {
        if(this.checkInitialized()) {
            final boolean background = isBackground;
            this.handler.post(new Runnable() {
                public void run() {
                    // Refreshing first means the active check and its counter reflect the current
                    // state.
                    ServiceLocator.getEventHandler().refresh();
                    if(ServiceLocator.getEventHandler().getState().isActive()) {
                        Stat.increment(100710);
                    }

                    ConfigSwitch.sendCommand("cmdappstatus", background ? 1 : 0, 0, null);
                    locationEngine.reportSettings(background);
                }
            });
        }

    }

    @Override
    public void uploadStats() {
        if(this.checkInitialized()) {
            this.handler.post(new Runnable() {
                public void run() {
                    Stat.upload();
                }
            });
        }

    }

    @Override
    public void onGatherEvent(int mode, int type, long timeMs, long lastMs, String msg) {
        GatherController.onEvent(mode, type, timeMs, lastMs, msg);
    }

    /**
     * Runs on the calling thread rather than the handler. A non-zero result code is recorded and
     * counted under 102160 plus the code, so code 3 increments 102163. An exception leaves the
     * empty DiscernResult created first. Returns null before init.
     */
    @Override
    public DiscernResult discern(Location location, NamedCallback callback) {
        if(this.checkInitialized()) {
            DiscernResult discernResult = new DiscernResult();
            Stat.increment(102145);

            try {
                discernResult = DiscernEngine.getInstance().discern(location, callback);
                if (discernResult.code != 0) {
                    Stat.record(102142, discernResult.toJson()
                            .toString().getBytes());
                    Stat.increment(102160 + discernResult.code);
                }
            } catch (Exception e) {
                Logger.exception(LOG_TAG, e);
            }

            return discernResult;
        } else {
            return null;
        }
    }

    @Override
    public void setLocationMatch(LocationMatch locationMatch) {
        if(this.checkInitialized()) {
            final LocationMatch amapLocationMatch = locationMatch;
            this.handler.post(new Runnable() {
                public void run() {
                    ConfigSwitch.onLocationMatch(amapLocationMatch);
                }
            });
        }

    }

    @Override
    public void addLocationListener(LocationCallbackBase listener) {
        if(this.checkInitialized()) {
            final LocationCallbackBase tmp = listener;
            this.handler.post(new Runnable() {
                public void run() {
                    locationEngine.addListener(tmp);
                }
            });
        }

    }

    @Override
    public void setGnssListener(GnssListener listener) {
        if(this.checkInitialized()) {
            final GnssListener gListener = listener;
            this.handler.post(new Runnable() {
                public void run() {
                    locationEngine.setOptions(gListener);
                }
            });
        }

    }

    @Override
    public void requestMainLocation(int type, long timeout, float distance, boolean forced, GnssRequest callback) {
        if (this.checkInitialized()) {
            // Stored right away on the caller's thread, so locations arriving before the posted
            // request runs already reach it; a new call replaces the previous callback.
            this.mainCallback = callback;
            this.handler.post(new Runnable() {
                public void run() {
                    locationEngine.requestFromMain(mapSceneCode(type),
                            timeout, distance, forced, !mainLocating);
                }
            });
        }

    }

    @Override
    public void removeNetworkLocation() {
        if(this.checkInitialized()) {
            // Clearing the callback first stops forwarding at once, even before the posted
            // unregister runs.
            this.subCallback = null;
            this.handler.post(new Runnable() {
                public void run() {
                    ServiceLocator.getChannelFactory().unregister(networkListener);
                }
            });
        }

    }

    @Override
    public void setBuildingInfo(String storeId, long floorId, long blockId, String provider) {
        if(this.checkInitialized()) {
            this.handler.post(new Runnable() {
                public void run() {
                }
            });
        }

    }

    @Override
    public void removeMainLocation() {
        if(this.checkInitialized()) {
            // Cleared immediately for the same reason as in removeNetworkLocation; the engine is
            // detached later on the worker thread.
            this.mainCallback = null;
            this.handler.post(new Runnable() {
                public void run() {
                    locationEngine.removeFromMain();
                }
            });
        }

    }

    @Override
    public void setLanguage(String language) {
        if(this.checkInitialized()) {
            // Unlike setLocale, the language is applied directly on the calling thread.
            DeviceUtils.setLanguage(language);
        }

    }

    @Override
    public void setAllowGeoInfo(boolean allow) {
        if(this.checkInitialized()) {
            final boolean tempSend = allow;
            this.handler.post(new Runnable() {
                public void run() {
                    Logger.debug(LOG_TAG,"\u8bbe\u7f6e\u5141\u8bb8\u4f7f\u7528\u5730\u7406\u4fe1\u606f\uff1a" + tempSend);
                    DeviceUtils.setAllowGeoInfo(tempSend);
                }
            });
        }

    }

    @Override
    public void requestSemanticLocation(long timeout, boolean immediate, GnssRequest callback) {
        if (this.checkInitialized()) {
            this.continuousCallback = callback;
            // With immediate set, the cached semantic fix is delivered synchronously on the
            // caller's thread, before registration is posted.
            if(lastNetworkLocation != null && immediate) {
                callback.onLocationChanged(lastNetworkLocation);
            }
            this.handler.post(new Runnable() {
                public void run() {
                    if(locationEngine != null) {
                        // Semantic requests force the engine offline; removeSemanticLocation
                        // restores the state implied by the current scene.
                        locationEngine.setOffline(true);
                    }
                    semanticsListener.setTimeout((int)timeout);
                    ServiceLocator.getChannelFactory().register(semanticsListener, false, ServiceLocator.getAppConfig());
                }
            });
        }

    }

    @Override
    public void removeSemanticLocation() {
        if(this.checkInitialized()) {
            this.continuousCallback = null;
            this.handler.post(new Runnable() {
                public void run() {
                    if(locationEngine != null) {
                        // Returns to offline only if the current ConfigSwitch scene is a
                        // navigation scene, matching the rule used by setLocScene.
                        locationEngine.setOffline(isNavigationSceneCode(ConfigSwitch.getLocScene()));
                    }
                    ServiceLocator.getChannelFactory().unregister(semanticsListener);
                }
            });
        }

    }

    @Override
    public void requestNetworkLocation(long timeout, boolean immediate, GnssRequest callback) {
        if(this.checkInitialized()) {
            this.subCallback = callback;
            this.handler.post(new Runnable() {
                public void run() {
                    // The timeout and immediate flag live on the shared listener, so a later
                    // request overwrites them before registering again.
                    networkListener.setTimeout((int)timeout);
                    networkListener.setImmediate(immediate);
                    ServiceLocator.getChannelFactory().register(networkListener, false,
                            ServiceLocator.getAppConfig());
                }
            });
        }

    }
}
