/*
 * Turns raw satellite fixes into delivered locations and manages the helpers around that stream.
 * Each fix from gpsListener goes through onLocation, which drops it at the first filter that hits:
 * forgery, then the cache check, the reject filter and the indoor filter. A fix that passes marks
 * the tracker state, goes to the ReporterCache and the dispatcher, and may trigger a heartbeat
 * that carries it. start2 must run before fixes arrive, because it registers the listeners and
 * schedules two handler tasks that each accepted fix pushes back; stop2 undoes those
 * registrations. The optional soft and HmsLocator sources send their fixes straight to the outer
 * location listener and are switched by scene changes, and a fresh HmsLocator fix suppresses soft
 * ones.
 */
package unnamed;

import com.amap.ams.gnss.GnssSoftLocator;
import com.amap.location.protocol.aos.RecentLocCache;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.location.LocatorFactory;
import com.amap.location.type.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * GPS定位
 */
public class GpsLocator extends BaseLocator {

    /**
     * Created only on the soft path in the constructor, when the configured type is non-empty; it
     * may stay null, so every use checks for null first.
     */
    public SoftLocator softLocator; // 精准定位
    public boolean softExpansion; // rtk扩展开关
    private static final String TAG = "gpsloc";

    public final ReporterCache reporter; // 定位结果分发
    public final GnssSignalCollector cacheManager; // gps缓存管理
    public LocationHandler handler;
    public final GpsBatchCache batchCache;
    public final NetLocCache netLocCache;// 网络定位辅助
    public final LocationProvider3 rejectFilter; // 过滤器
    public final ForgeryFilter forgeryFilter; // 虚假位置过滤器
    public final IndoorGpsFilter indoorFilter; // 室内GPS过滤器
    public HostContext context;
    public boolean isSoft = false; // 是否软件定位

    /**
     * Delay before restartTask runs when no fix has been accepted; setFastMode changes it to 5000
     * or 10000.
     */
    public int updateIntervalMs = 10 * 1000; // 10秒一次
    /**
     * Delay before softGnssTimeoutTask runs after start2 or an accepted fix; setFastMode sets 1200
     * when fast and 10000 otherwise, so leaving fast mode does not restore the initial 2000.
     */
    public int retryIntervalMs = 2 * 1000; // 2秒内没有取到GPS，认为GPS丢失

    /**
     * Master switch for uploadGpsCache; the heartbeat config observer may overwrite this value and
     * the next three.
     */
    public boolean heartbeatEnabled = false; // 心跳包用GPS测试开关
    public int defaultTimeMs = 5 * 60 * 1000; // 5分钟上报一次
    public int highFrequencyMs = 10 * 1000; // 10秒上报一次
    public int disThresholdM = 2000; // 大于2公里使用高频上报
    /**
     * Holds either defaultTimeMs or highFrequencyMs, as chosen in networkListener; uploadGpsCache
     * applies its speed and accuracy gates only while this equals the default.
     */
    public int currentIntervalMs = defaultTimeMs; // 默认上报时间
    /**
     * Metres between a cached location and a current one, written by networkListener and
     * uploadGpsCache and sent as the last heartbeat payload field.
     */
    public int distanceFromCache = 0; // 与缓存位置偏差
    /**
     * Scene numbers wrapped in '#' delimiters; isSceneEnabled searches for '#n#', so every id must
     * be bracketed on both sides, as in the default, to match.
     */
    public String sceneIds = "#5#1#2#"; // 使用rtk的场景
    /**
     * Tick time of the last heartbeat sent; it is set before the request goes out, so a request
     * that does not complete still counts toward the rate limit.
     */
    public long lastReportTime = 0; // 上一次上报GPS时间

    public HmsLocator hmsLocator; // hms定位
    public GnssListener satelliteListener;
    /**
     * Static, so it is shared by every GpsLocator; when true, the soft timeout first fires after
     * 100 ms and onLocation keeps the reporter algorithm running.
     */
    public static boolean keepAlgoSoft = false; // 保持算法一直触发模式

    /**
     * Field initializers such as gpsListener, forwardListener and rtkListener run before this
     * body, so they are ready when passed to ReporterCache or configured here. Everything in the
     * soft branch, including the heartbeat observer and keepAlgoSoft, is set up only for soft
     * instances on OS types other than 12.
     */
    public GpsLocator(boolean isSoft, HostContext context) {
        this.isSoft = isSoft;
        this.context = context;
        handler = ServiceLocator.getDataService().createHandler(context, null);
        GnssRecorder.getInstance().init(context);
        cacheManager = new GnssSignalCollector(context);
        batchCache = new GpsBatchCache(context);
        netLocCache = new NetLocCache();
        netLocCache.setSoft(isSoft);
        GpsCacheManager.getInstance().init(context, isSoft);
        reporter = new ReporterCache(netLocCache, forwardListener, context);
        rejectFilter = new LocationProvider3(context, netLocCache);
        // 虚假定位过滤
        forgeryFilter = new ForgeryFilter();
        // 室内GPS
        indoorFilter = new IndoorGpsFilter();
        // Initial request of 1000 ms with no distance threshold; start2 replaces the interval with
        // getInterval() before requesting updates.
        gpsListener.setInterval(1000L); // 1000ms
        gpsListener.setMinDistance(0.0);
        // 软定位配置
        if (isSoft && DeviceUtils.getOsType() != 12) {
            String type = Preferences.getInstance().getString("rtk_type_soft", "amap");
            sceneIds = Preferences.getInstance().getString("rtk_type_soft_scene", sceneIds);
            // Any non-empty type, the default included, creates the same GnssSoftLocator; the
            // value only decides whether one is created at all.
            if (!StringUtils.isEmpty(type)) {
                softLocator = new GnssSoftLocator();
                softLocator.init();
                softLocator.setListener(rtkListener);
            }
            softExpansion = Preferences.getInstance().getBoolean("softrtk_expansion", true);
            // HmsLocator is built only when the system type is configured for it and the device
            // passes one of the two manufacturer checks.
            if ("hms".equals(Preferences.getInstance().getString("rtk_type_sys", ""))) {
                if (ManufacturerUtil.isHuawei() || ManufacturerUtil.isHonor()) {
                    hmsLocator = new HmsLocator();
                }
            }
            // 判断是否需要开启心跳包
            Preferences.getInstance().registerObserver(new ConfigObserver("heartbeat") {
                @Override
                public void onInit() {
                };

                @Override
                public void onUpdate() {
                    JSONObject object = Preferences.getInstance().getJson("heartbeat", new JSONObject());
                    try {
                        // Keys missing from the JSON fall back to the current field values, so a
                        // partial config changes only the keys it contains; an absent preference
                        // leaves all four unchanged.
                        heartbeatEnabled = object.optBoolean("enable", heartbeatEnabled);
                        defaultTimeMs = object.optInt("default_time", defaultTimeMs);
                        highFrequencyMs = object.optInt("high_frequency", highFrequencyMs);
                        disThresholdM = object.optInt("dis_threshold", disThresholdM);
                    } catch (Exception e) {}
                }
            }, context);
            // keepAlgoSoft is read from preferences only on OS type 8; on other types it keeps its
            // previous static value.
            if (DeviceUtils.getOsType() == 8) {
                keepAlgoSoft = Preferences.getInstance().getBoolean("keepAlgoSoft", keepAlgoSoft);
            }
        }
    }

    @Override
    public void init() {

    }

    @Override
    public boolean isRunning() {
        return isActive();
    }

    /**
     * 网络定位监听器
     */
    public NetworkLocationCallback networkListener = new NetworkLocationCallback(2) {
        // Handles the reply to the heartbeat request sent by uploadGpsCache. When a cached
        // location exists, the distance to the returned network fix picks the heartbeat interval.
        // With the default 2000 m threshold, 2500 m selects highFrequencyMs, while 800 m restores
        // defaultTimeMs and resets distanceFromCache to 0.
        @Override
        public void onNetworkLocation(AmapLocationNetwork location, AmapFps fps) {
            LocationCache.getInstance().updateNetwork(location);
            if (ConfigSwitch.getCachedLocation() != null && location != null) {
                distanceFromCache = (int) GeoUtils.distance(ConfigSwitch.getCachedLocation().getLatitude(), ConfigSwitch.getCachedLocation().getLongitude(), location.getLatitude(), location.getLongitude());
                if (distanceFromCache >= disThresholdM) {
                    currentIntervalMs = highFrequencyMs;
                } else {
                    currentIntervalMs = defaultTimeMs;
                    distanceFromCache = 0;
                }
            }
        };
    };

    /**
     * gps定位监听器
     */
    public GnssRequest gpsListener = new GnssRequest("location") {
        // Exceptions from onLocation are logged and swallowed here, so a fix that throws does not
        // propagate into the GNSS manager callback.
        @Override
        public void onLocationChanged(final AmapLocation location) {
            try {
                onLocation(location);
            } catch (Exception e) {
                Logger.exception(TAG, e);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Stat.record(110145, ("provider enable:" + provider).getBytes());
        }

        @Override
        public void onProviderDisabled(String provider) {
            if ("gps".equals(provider)) {
                Logger.info(TAG, "gps closed");
                Stat.count(111);
            }
            Stat.record(110146, ("provider disable:" + provider).getBytes());
        };

        @Override
        public void onStatusChanged(String provider, int status) {
            // Status changes are passed to the outer listener only when one is attached.
            if (GpsLocator.this.locationListener != null) {
                GpsLocator.this.locationListener.onStatusChanged(provider, status);
            }
        }
    };

    /**
     * rkt定位监听器
     */
    public LocationCallback rtkListener = new LocationCallback() {
        // Receives soft-locator fixes and forwards only gps-provider fixes of type 14 or 15. They
        // are forwarded only while no HmsLocator exists or its last fix is older than its timeout;
        // with the default 10000 ms, an HmsLocator fix that is 4 s old suppresses the soft fix.
        @Override
        public void onLocationChanged(AmapLocation location) {
            if (!AmapLocation.isLocationCorrect(location)) {
                Logger.warn(TAG, "rtk loc is null");
                return;
            }
            if ("gps".equals(location.getProvider()) && (location.getType() == 14 || location.getType() == 15)) {
                if (hmsLocator == null || !hmsLocator.isLocationFresh()) {
                    if (GpsLocator.this.locationListener != null) {
                        GpsLocator.this.locationListener.deliverLocation(location);
                    }
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {};

        @Override
        public void onProviderEnabled(String provider) {};

        @Override
        public void deliverLocation(AmapLocation location) {};

        @Override
        public void onStatusChanged(String provider, int status) {};
    };

    /**
     * 多级定位转发监听
     */
    public GnssRequest forwardListener = new GnssRequest() {
        // Passed to ReporterCache in the constructor; whatever the reporter emits through it
        // reaches the outer location listener unchanged.
        @Override
        public void onLocationChanged(AmapLocation location) {
            if (GpsLocator.this.locationListener != null) {
                GpsLocator.this.locationListener.deliverLocation(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {};

        @Override
        public void onProviderEnabled(String provider) {};

        @Override
        public void onStatusChanged(String provider, int status) {};
    };

    public void setSatelliteListener(GnssListener l) {
        this.satelliteListener = l;
    }

    /**
     * Runs only after updateIntervalMs passes without an accepted fix, because start2 and each
     * accepted fix remove and repost it. It then flushes the batched data and cancels the
     * heartbeat request.
     */
    public Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            Stat.record(110103, null);
            batchCache.flush();
            // 删除心跳
            removeHeartbeatListener();
        };
    };

    public Runnable softGnssTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Reports a timeout only when the tracker state is neither 2 nor 3, the two values
            // onLocation sets for an accepted fix.
            if (2 != GnssStateTracker.getState() && 3 != GnssStateTracker.getState()) {
                Logger.info(TAG, "soft gnss timeout");
                reporter.onTimeout();
            }
        }
    };

    public GnssStatusListener satelliteCallback = new GnssStatusListener() {
        @Override
        public void onStarted() {}

        @Override
        public void onSatelliteChanged(int inUsed, float snrMean, List<AmapSatellite> satellites) {
            // The field is read once into a local so that a concurrent setSatelliteListener(null)
            // between the check and the call cannot cause a null dereference. The listener
            // receives its own ArrayList copy rather than the caller's list.
            GnssListener satelliteListener = GpsLocator.this.satelliteListener;
            if (satelliteListener != null) {
                satelliteListener.onSatelliteChanged(inUsed, snrMean, new ArrayList<AmapSatellite>(satellites));
            }
        }

        @Override
        public void onStopped() {}

        @Override
        public void onFirstFix(int ttffms) {}
    };

    @Override
    public void start2() {
        // Registration and scheduling run in this order inside one try; if any step throws, the
        // exception is logged, the remaining steps are skipped, and the earlier registrations stay
        // in place.
        try {
            gpsListener.setInterval(getInterval());
            ServiceLocator.getEventHandler().getGnssManager().requestLocationUpdates(gpsListener, context);
            ServiceLocator.getEventHandler().getGnssManager().addGnssStatusListener(satelliteCallback, handler.getLooper());
            reporter.start();
            Logger.info(TAG, "req gps update");
            handler.removeTask(restartTask);
            handler.postDelayed(restartTask, updateIntervalMs);
            handler.removeTask(softGnssTimeoutTask);
            // Uses 100 ms when keepAlgoSoft is set, so the timeout check runs almost at once;
            // otherwise it uses retryIntervalMs.
            handler.postDelayed(softGnssTimeoutTask, keepAlgoSoft ? 100L : retryIntervalMs);
            if (Constants.netCacheEnabled || Constants.netCacheAlways) {
                if (netLocCache != null) {
                    netLocCache.start();
                }
            }
            ConfigSwitch.addSceneListener(sceneListener);
            // Clears the no-move history so the first fix of a new session is not compared with
            // one from an earlier session.
            forgeryFilter.reset();
            boolean isInScene = isSceneEnabled(ConfigSwitch.getScene());
            if (isInScene) {
                if (softLocator != null) {
                    softLocator.start();
                }
            }
            Logger.info(TAG, "rtk is in scene:" + ConfigSwitch.getScene() + "," + isInScene);
        } catch (Exception e) {
            Logger.error(TAG, "gps request error:", e);
        }
    }

    /**
     * The delimiters prevent partial matches: with the default "#5#1#2#", scene 2 finds "#2#" and
     * is enabled, while scene 3 or scene 12 finds nothing.
     */
    public final boolean isSceneEnabled(int scene) {
        return sceneIds.contains("#" + scene + "#");
    }

    public SceneListener sceneListener = new SceneListener() {

        @Override
        public void onSceneChanged(int flag) {
            // Only flag 2, the value getMask returns, triggers any work.
            if (flag == 2) {
                try {
                    boolean sceneFlag = isSceneEnabled(ConfigSwitch.getScene());
                    // softLocator follows sceneIds, while HmsLocator searches only in scene 5;
                    // both checks read the current scene rather than the flag.
                    if (sceneFlag) {
                        if (softLocator != null) {
                            softLocator.start();
                        }
                    } else {
                        if (softLocator != null) {
                            softLocator.stop();
                        }
                    }
                    int currentScene = ConfigSwitch.getScene();
                    if (currentScene == 5) {
                        if (hmsLocator != null) {
                            hmsLocator.startSearch();
                        }
                    } else {
                        if (hmsLocator != null) {
                            hmsLocator.stopSearch();
                        }
                    }
                    Logger.info(TAG, "rtk scene:" + ConfigSwitch.getScene() + "," + sceneFlag);
                } catch (Exception e) {
                    Logger.exception(TAG, e);
                }
            }
        }

        @Override
        public long getMask() {
            return 2;
        };
    };

    /**
     * Flags fixes that match known patterns of false locations. The flag defaults set in code can
     * be overridden by the forgery JSON preference, and the nested no-move filter keeps its own
     * history.
     */
    public class ForgeryFilter {
        public boolean xiaomiFlag = false;
        public boolean vivoFlag = true;
        public boolean commonFlag = false;
        public AmapLocation lastLocation;
        public final GnssNoMoveFilter noMoveFilter;

        public ForgeryFilter() {
            noMoveFilter = new GnssNoMoveFilter();
            try {
                JSONObject object = Preferences.getInstance().getJson("forgery", new JSONObject());
                xiaomiFlag = object.optBoolean("xiaomi", xiaomiFlag);
                vivoFlag = object.optBoolean("vivo", vivoFlag);
                commonFlag = object.optBoolean("common", commonFlag);
                Logger.info(TAG, "eanble:," + (xiaomiFlag ? 1 : 0) + "," + (vivoFlag ? 1 : 0) + "," + (commonFlag ? 1 : 0));
            } catch (Exception e) {
                Logger.printStack(e);
            }
        }

        /**
         * Returns -1 to keep the fix, or a code from 1 to 8 for the first rule that hit. Only one
         * manufacturer branch can run, and the common rules run only when commonFlag is set and
         * nothing has hit yet. The no-move check runs last whenever the result is still -1. When
         * the mock detector bypasses filtering, the method returns before the no-move filter sees
         * the fix, so that filter's history is not updated.
         */
        public int filter(AmapLocation location) {
            if (location == null || ServiceLocator.getEventHandler().getMockDetector().isFilterBypassed()) {
                return -1;
            }
            int state = -1;
            if (ManufacturerUtil.isHuawei() || ManufacturerUtil.isHonor()) {
                if (location.getSubType() == 768) {
                    state = 1;
                }
            } else if (ManufacturerUtil.isXiaomi() && xiaomiFlag) {
                if (location.getAccuracy() >= 1000) {
                    state = 2;
                }
            } else if (ManufacturerUtil.isVivo() && vivoFlag) {
                // Flags a fix when the satellite count is 1 or 31, altitude is exactly 0, and
                // accuracy is at least 40 or exactly 25, 29 or 30; for example, count 31, altitude
                // 0 and accuracy 29 gives 3.
                int satelliteCount = location.getOptAttrInt("satelliteCount", 0);
                if ((satelliteCount == 1 || satelliteCount == 31) && location.getAltitude() == 0
                        && (location.getAccuracy() >= 40 || location.getAccuracy() == 25
                                || location.getAccuracy() == 29 || location.getAccuracy() == 30)) {
                    state = 3;
                }
            }
            if (commonFlag && state == -1) {
                // Subtype 769 is always flagged, and subtype 771 only when accuracy exceeds 1000;
                // other subtypes fall through to the checks below.
                switch (location.getSubType()) {
                    case 769:
                        state = 4;
                        break;
                    case 771:
                        if (location.getAccuracy() > 1000) {
                            state = 5;
                        }
                        break;
                }
                // A fix with a zero or missing satellite count, zero speed and zero bearing is
                // flagged as 6.
                if (state == -1 && location.getOptAttrInt("satelliteCount", 0) == 0
                        && location.getSpeed() == 0 && location.getBearing() == 0) {
                    state = 6;
                }
                // lastLocation holds the last flagged fix, not the last fix seen, so this compares
                // against the most recent rejection.
                if (state == -1 && isSameLocation(lastLocation, location)) {
                    state = 7;
                }
            }
            if (state == -1 && noMoveFilter.shouldFilter(location)) {
                state = 8;
                Stat.count(102410);
            }
            if (state != -1) {
                lastLocation = location;
            }
            return state;
        }

        public void reset() {
            noMoveFilter.reset();
        }

        /**
         * 判定两个位置是否相同
         * @return true为位置相同；false为位置不同
         */
        public final boolean isSameLocation(AmapLocation now, AmapLocation old) {
            // Compares accuracy, latitude and longitude after scaling each by 1e7 and truncating
            // to int. A longitude of 180 scales to 1.8e9, which is still within int range. Java's
            // float-to-int cast clamps any accuracy above about 214.7 to Integer.MAX_VALUE, so two
            // such accuracies compare equal.
            if (now == null || old == null) {
                return false;
            }
            int nowAccuracy = (int) (now.getAccuracy() * 1e7f);
            int nowLatitude = (int) (now.getLatitude() * 1e7);
            int nowLongitude = (int) (now.getLongitude() * 1e7);

            int oldAccuracy = (int) (old.getAccuracy() * 1e7f);
            int oldLatitude = (int) (old.getLatitude() * 1e7);
            int oldLongitude = (int) (old.getLongitude() * 1e7);
            return (nowAccuracy == oldAccuracy) && (nowLatitude == oldLatitude) && (nowLongitude == oldLongitude);
        }
    }

    @Override
    public void stop2() {
        // The scene listener is removed first, so a scene change during teardown cannot start the
        // soft locator again. All stop steps share one try, so an exception skips every step after
        // it.
        try {
            ConfigSwitch.removeSceneListener(sceneListener);
            handler.removeTask(restartTask);
            handler.removeTask(softGnssTimeoutTask);
            batchCache.clear();
            reporter.stopAlgo();
            ServiceLocator.getEventHandler().getGnssManager().removeGnssStatusListener(satelliteCallback);
            if (netLocCache != null) {
                netLocCache.stop();
            }
            ServiceLocator.getEventHandler().getGnssManager().removeLocationUpdates(gpsListener);
            reporter.stop();
            Logger.info(TAG, "remove gps update");
            if (softLocator != null) {
                softLocator.stop();
                Logger.info(TAG, "remove rkt update");
            }
            if (hmsLocator != null) {
                hmsLocator.stopSearch();
                Logger.info(TAG, "remove hms update");
            }
            GnssRecorder.getInstance().stop();
            indoorFilter.cancelIndoorLocating();
        } catch (Exception e) {
            Logger.error(TAG, "gps remove error:", e);
        }
    }

    /**
     * Each early return reports a distinct reason to GnssStateTracker: 1 for forgery, 2 for the
     * cache check, 3 for the reject filter and 5 for the indoor filter.
     */
    public final void onLocation(AmapLocation location) {
        if (!AmapLocation.isLocationCorrect(location)) {
            // 非法定位
            Logger.warn(TAG, "gps loc is null");
            return;
        }
        // 捕获GPS
        Stat.count(ConfigSwitch.isForeground() ? 102212 : 102207);
        if (ConfigSwitch.isNavigating()) {
            Stat.count(ConfigSwitch.isForeground() ? 102312 : 102307);
        }
        GnssRecorder.getInstance().record(location);
        // Formatted once and reused by the stat records of the filter branches below.
        String locStr = StringUtils.formatLocation(location, null);
        // 虚假定位过滤器
        int forgery = forgeryFilter.filter(location);
        if (forgery != -1) {
            // 如果命中如下过滤条件GPS将被丢弃
            // 过滤到GPS
            GnssStateTracker.onFiltered(1, 1, isSoft);
            Stat.count(100261);
            Stat.record(110102, (locStr + "#" + forgery).getBytes());
            return;
        }
        // A result of 1 keeps the fix in the cache and ends processing. A result of 3, like a
        // reject result of 3, lets the fix through but sets tracker state 3 instead of 2.
        int cache = GpsCacheManager.getInstance().check(location);
        if (cache == 1) {
            // 进行缓存处理 缓存中的GPS不做其他操作
            GnssStateTracker.onFiltered(1, 2, isSoft);
            // 捕获cache中的GPS
            Stat.record(110100, locStr.getBytes());
            return;
        }
        // 保存最近一次GPS
        netLocCache.saveGps(location);
        // 过滤器
        int reject = rejectFilter.filter(location);
        if (reject == 1) {
            // 过滤到GPS
            GnssStateTracker.onFiltered(1, 3, isSoft);
            // 捕获到低质量的GPS
            Stat.record(110101, locStr.getBytes());
            return;
        }
        // Updated before the indoor check, so a fix dropped as indoor still updates LocationCache.
        LocationCache.getInstance().updateGps(location);
        // 室内前的GPS过滤
        int filtered = indoorFilter.a(location);
        if (filtered == 1) {
            // 如果室内GPS被丢弃
            GnssStateTracker.onFiltered(1, 5, isSoft);
            return;
        }
        if (cache == 3 || reject == 3) {
            GnssStateTracker.setState(3, isSoft);
        } else {
            GnssStateTracker.setState(2, isSoft);
        }
        batchCache.clear();
        reporter.report(location);
        dispatchLocation(location);
        Stat.count(ConfigSwitch.isForeground() ? 102213 : 102208);
        if (ConfigSwitch.isNavigating()) {
            Stat.count(ConfigSwitch.isForeground() ? 102313 : 102308);
        }
        RecentLocCache.getInstance().add(location);
        Stat.count(106);
        // 触发原生心跳
        uploadGpsCache(location);
        // keepAlgoSoft keeps the reporter's algorithm running across accepted fixes; otherwise
        // each accepted fix stops it.
        if (!keepAlgoSoft) {
            reporter.stopAlgo();
        }
        // Each accepted fix pushes both timers back, so restartTask and softGnssTimeoutTask fire
        // only after a gap of updateIntervalMs or retryIntervalMs without an accepted fix.
        handler.removeTask(restartTask);
        handler.postDelayed(restartTask, updateIntervalMs);
        handler.removeTask(softGnssTimeoutTask);
        handler.postDelayed(softGnssTimeoutTask, retryIntervalMs);
    }

    /**
     * 网络定位灌入
     */
    @Override
    public void feedNetworkLocation(AmapLocation loc) {
        // Only network locations are fed; any other AmapLocation is ignored.
        if (loc instanceof AmapLocationNetwork) {
            AmapLocationNetwork gloc = (AmapLocationNetwork) loc;
            netLocCache.feed(gloc);
        }
    };

    @Override
    public void release() {
        // Releases the helper resources and the optional soft and HmsLocator sources; release3
        // ends any HmsLocator search before returning.
        netLocCache.release();
        cacheManager.destroy();
        reporter.release();
        batchCache.clear();
        indoorFilter.cancelIndoorLocating();
        if (softLocator != null) {
            softLocator.release();
        }
        if (hmsLocator != null) {
            hmsLocator.release3();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * 设置室内定位模式
     * @param flag
     */
    @Override
    public void setIndoorMode(boolean flag) {

    }

    /**
     * 设置快速模式
     * @param isFast 是否快速
     */
    @Override
    public void setFastMode(boolean isFast) {
        // Fast mode shortens the two timers to 5000 ms and 1200 ms; new values apply the next time
        // each task is posted.
        updateIntervalMs = isFast ? 5000 : 10 * 1000;
        retryIntervalMs = isFast ? 1200 : 10 * 1000;
        netLocCache.setFastMode(isFast);
    }

    /**
     * Drops GPS fixes judged to be indoors when skipIndoorGps is enabled, using a separately
     * requested network location as the reference. inIndoor tracks whether that request is active,
     * so starting and cancelling it are idempotent.
     */
    public class IndoorGpsFilter {
        public boolean skipIndoorGps; // 是否过滤室内GPS
        public AmapLocationNetwork indoorLocation;
        public boolean inIndoor;

        public IndoorGpsFilter() {
            try {
                skipIndoorGps = Preferences.getInstance().getBoolean("skipIndoorGps", false);
                Logger.info("gpsloc", "indoor gnss float:" + skipIndoorGps);
            } catch (Exception e) {
                Logger.printStack(e);
            }
        }

        /**
         * 室内网络定位回调
         */
        public NetworkLocationCallback indoorListener = new NetworkLocationCallback(256) {
            // Keeps the latest indoor network fix; a() ignores it once it is more than 5000 older
            // than the gateway's UTC time.
            @Override
            public void onNetworkLocation(AmapLocationNetwork loc, AmapFps fps) {
                if (loc != null) {
                    indoorLocation = loc;
                    // 捕获到室内场景
                    Stat.recordTrace(102138, loc.getServerTraceId().getBytes());
                }
            };
        };

        /**
         * Returns 1 to drop the fix and -1 to keep it. A fix is dropped only when all of these
         * hold: indoor state is 1 with confidence of at least 80; a fresh indoor fix carries type
         * "-1" and subtype "7"; the wifi state is known; wifi status is not 1; and the GPS fix
         * lies at least 50 m from the indoor fix. For example, a fix 120 m away is dropped and one
         * 30 m away is kept.
         */
        public int a(AmapLocation location) {
            if (!skipIndoorGps) {
                // 未开启过滤，直接放行
                return -1;
            }
            // Paths that rule out indoors cancel the indoor request. Paths after
            // startIndoorLocating that only lack data keep the request running, so a fresh indoor
            // fix can arrive.
            if (location == null || !"gps".equals(location.getProvider()) || ConfigSwitch.isIndoorCheckSkipped()) {
                // 如果非GPS 放行
                cancelIndoorLocating();
                return -1;
            }
            if (ConfigSwitch.getIndoorState() != 1 || ConfigSwitch.getIndoorConfidence() < 80) {
                cancelIndoorLocating();
                return -1;
            }
            // 捕获到室内
            Stat.count(102136);
            startIndoorLocating();
            if (indoorLocation == null || 
                    ServiceLocator.getGateway().getUtcTime() - indoorLocation.getLocationUtcTime() > 5000) {
                // 无网络定位或网络定位超过5秒
                return -1;
            }
            String type = indoorLocation.getRetype();
            String subType = indoorLocation.getResubtype();
            if (!("-1".equals(type) && "7".equals(subType))) {
                // 不包含tag
                return -1;
            }
            if (ServiceLocator.getEventHandler().getWifiProvider().getWifiState() == null) {
                // 无法获取wifi state 放行
                cancelIndoorLocating();
                return -1;
            }
            if (ServiceLocator.getEventHandler().getNetworkProvider().getWifiStatus() == 1) {
                // wifi 可用 放行
                cancelIndoorLocating();
                return -1;
            }
            // 判断GPS是否可用
            double distance = GeoUtils.distance(indoorLocation.getLatitude(), indoorLocation.getLongitude(), location.getLatitude(), location.getLongitude());
            if (distance < 50) {
                // 如果差距小于50m 报出GPS
                return -1;
            }
            Stat.count(102137);
            return 1;
        }

        /**
         * 开启室内定位
         */
        public final void startIndoorLocating() {
            // The inIndoor guard makes repeated fixes issue a single request, with a 5000 timeout
            // and online results preferred.
            if (inIndoor) {
                return;
            }
            indoorListener.setTimeout(5000);
            indoorListener.setOnlineFirst(true);
            ServiceLocator.getChannelFactory().requestLocation(indoorListener, false, GpsLocator.this.context);
            inIndoor = true;
        }

        /**
         * 取消室内定位
         */
        public final void cancelIndoorLocating() {
            if (!inIndoor) {
                return;
            }
            ServiceLocator.getChannelFactory().removeRequest(indoorListener);
            inIndoor = false;
        }
    }

    public final void removeHeartbeatListener() {
        // Cancels any pending heartbeat request issued by uploadGpsCache.
        ServiceLocator.getChannelFactory().removeRequest(networkListener);
        Logger.info(TAG, "request-heartbeat remove");
    }

    /**
     * 上报GPS缓存
     */
    public final void uploadGpsCache(AmapLocation location) {
        // Sends a heartbeat that carries the fix, after gates checked in order: heartbeat enabled,
        // a valid fix, and a pcd type that is not positive. At the default interval, speed × 3.6
        // must also be at most 100 and accuracy at most 20. After the gates, at most one heartbeat
        // is sent per currentIntervalMs of tick time.
        if (!heartbeatEnabled) {
            return;
        }
        if (!AmapLocation.isLocationCorrect(location)) {
            return;
        }
        if (location.getPcdType() > 0) {
            return;
        }
        // At the high-frequency interval these two gates are skipped, so fast or coarse fixes are
        // still sent.
        if (currentIntervalMs == defaultTimeMs) {
            if ((location.getSpeed() * 3.6f) > 100) {
                return;
            }
            if (location.getAccuracy() > 20) {
                return;
            }
        }
        long curentTime = ServiceLocator.getGateway().getTickTime();
        Location cacheLoc = ServiceLocator.getChannelFactory().getLastLocation();
        // distanceFromCache is refreshed from the channel's last location only while that
        // location's tick age divided by 1000 is under 3000; otherwise the previous value is sent.
        if(cacheLoc != null) {
            if(((curentTime - cacheLoc.getLocationTickTime()) / 1000) < 3000) {
                distanceFromCache = (int) GeoUtils.distance(cacheLoc.getLatitude(), cacheLoc.getLongitude(), location.getLatitude(), location.getLongitude());
            }
        }
        // With the default 300000 interval, a difference of 200000 since the last report returns
        // here, while 300000 sends.
        if (curentTime - lastReportTime < currentIntervalMs) {
            return;
        }
        lastReportTime = curentTime;
        networkListener.setOnlineFirst(true);
        HashMap<String, String> params = new HashMap<String, String>();
        StringBuilder cache = new StringBuilder();
        cache.append(String.format("%.6f", location.getLatitude())).append("#");
        cache.append(String.format("%.6f", location.getLongitude())).append("#");
        cache.append(String.format("%.1f", location.getSpeed())).append("#");
        cache.append(String.format("%.1f", location.getAccuracy())).append("#");
        cache.append((ServiceLocator.getGateway().getUtcTime() - location.getLocationUtcTime()) / 1000).append("#");
        // Payload fields are joined by '#': latitude and longitude to six decimals, speed and
        // accuracy to one, the fix age in seconds, the constant 2 and distanceFromCache, as in
        // "1.500000#2.250000#3.0#8.0#4#2#0".
        cache.append("2").append("#").append(distanceFromCache);
        params.put("gpscache", cache.toString());
        ServiceLocator.getChannelFactory().requestHeartbeat(networkListener, context, params);
    }

    /**
     * Wraps a locator obtained from LocatorFactory under key "9", which may be null, and runs it
     * only in the configured cities. searching means a start was requested and the scene listener
     * is registered; running means the locator has actually started.
     */
    public class HmsLocator {
        public SoftLocator locator;
        public String[] cities;
        public long timeoutMs = 10 * 1000; // hms位置有效时长
        public AmapLocation lastLocation;
        public boolean searching;
        public boolean running;

        public LocationCallback hmsListener = new LocationCallback() {

            @Override
            public void onStatusChanged(String provider, int status) {}

            @Override
            public void deliverLocation(AmapLocation location) {}

            @Override
            public void onLocationChanged(AmapLocation location) {
                if (!AmapLocation.isLocationCorrect(location)) {
                    Logger.warn(TAG, "hms loc is null");
                    return;
                }
                if ("gps".equals(location.getProvider()) && (location.getType() == 14 || location.getType() == 15)) {
                    // lastLocation is updated only when a fix is delivered, so isLocationFresh
                    // reflects only fixes the outer listener received.
                    if (GpsLocator.this.locationListener != null) {
                        GpsLocator.this.locationListener.deliverLocation(location);
                        lastLocation = location;
                    }
                }

            }
        };

        public SceneListener hmsSceneListener = new SceneListener() {

            @Override
            public void onSceneChanged(int flag) {
                // While a search is requested, each scene change retries startSearch, which starts
                // the locator once the city check passes.
                if (searching) {
                    startSearch();
                }
            }

            @Override
            public long getMask() {
                return 32;
            };
        };

        public HmsLocator() {
            locator = LocatorFactory.getInstance().create("9");
            if (locator != null) {
                locator.init();
                locator.setListener(hmsListener);
                // 配置hms场景
                JSONObject object = Preferences.getInstance().getJson("hms", new JSONObject());
                timeoutMs = object.optLong("timeout", timeoutMs);
                // An empty or missing city value splits into one empty entry, which isInCity
                // skips, so the locator never starts without a configured city.
                cities = object.optString("city", "").split(",");
            }
        }

        public void startSearch() {
            // Repeated calls while running do nothing; calls while not running register
            // hmsSceneListener again and recheck the city.
            if (running) {
                return;
            }
            searching = true;
            ConfigSwitch.addSceneListener(hmsSceneListener);
            if (!isInCity()) {
                return;
            }
            if (locator != null) {
                locator.start();
                running = true;
            }
        }

        public boolean isLocationFresh() {
            // The last delivered fix counts as fresh while its UTC age is below timeoutMs; the
            // result stays false until a fix arrives.
            if (lastLocation != null && (ServiceLocator.getGateway().getUtcTime() - lastLocation.getLocationUtcTime()) < timeoutMs) {
                return true;
            }
            return false;
        }

        public void stopSearch() {
            // Does nothing unless a search was requested or the locator is running; the locator is
            // stopped only if it was started.
            if (!running && !searching) {
                return;
            }
            searching = false;
            if (locator != null && running) {
                locator.stop();
            }
            ConfigSwitch.removeSceneListener(hmsSceneListener);
            running = false;
        }

        public void release3() {
            stopSearch();
        }

        public final boolean isInCity() {
            if (cities != null) {
                for (String city : cities) {
                    if (StringUtils.isEmpty(city)) {
                        continue;
                    }
                    if (city.equals(DeviceUtils.getCityCode())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * GPS 去重
     */
    public static class GnssNoMoveFilter {
        /**
         * Consecutive identical fixes needed before filtering: a configured value of 1 to 4
         * becomes 5, larger values are kept as set, and 0 or less disables the filter.
         */
        public final int maxCount;
        public int sameCount = 0;
        public AmapLocation lastLocation;

        public GnssNoMoveFilter() {
            int sv = Preferences.getInstance().getInt("gnssfilter_nmsize", 0);
            maxCount = sv > 0 && sv < 5 ? 5 : sv;
        }

        public void reset() {
            if (maxCount <= 0) {
                return;
            }
            lastLocation = null;
            sameCount = 0;
        }

        /**
         * Only fixes with speed above 5.5 are counted; a slower fix or a missing previous fix
         * resets the run. A change in latitude or longitude makes the new fix the reference
         * without clearing sameCount. An exact repeat of accuracy, altitude, speed and bearing
         * increments the count. With maxCount 5, the fifth repeat after the first fix is filtered
         * and logged once, and later repeats are filtered silently.
         */
        public boolean shouldFilter(AmapLocation location) {
            if (maxCount <= 0) {
                return false;
            }
            Location last = lastLocation;
            if (location == null || last == null || !(location.getSpeed() > 5.5)) {
                if (sameCount > maxCount) {
                    Logger.debug(TAG, "gnss-nomove recover");
                }
                sameCount = 0;
                lastLocation = location;
                return false;
            }
            if (location.getLatitude() != last.getLatitude() 
                    || location.getLongitude() != last.getLongitude()) {
                lastLocation = location;
                return false;
            }
            // When the position matches but another field differs, the count is left as it is and
            // the new fix becomes the reference.
            if (location.getAccuracy() == last.getAccuracy()
                    && location.getAltitude() == last.getAltitude()
                    && location.getSpeed() == last.getSpeed()
                    && location.getBearing() == last.getBearing() ) {
                sameCount++;
                if (sameCount >= maxCount) {
                    if (sameCount == maxCount) {
                        Logger.debug(TAG, "gnss-nomove filter:" + sameCount + "#" + (int)(location.getLatitude() * 1e6) + "#" + (int)(location.getLongitude() * 1e6));
                    }
                    // A filtered fix does not replace lastLocation, so later repeats keep
                    // comparing against the same reference.
                    return true;
                }
            }
            lastLocation = location;
            return false;
        }
    }
}
