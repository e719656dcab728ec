/*
 * Turns raw network location callbacks into finished results and delivers them through a Handler
 * or holds them in a LocationQueue until an address is available. startLocation (or setOption)
 * stores the client option, registers a NetLocationCallback through a LocationRequester with the
 * engine, and may first replay a cached fix no older than five seconds. Each callback runs
 * handleNetLocation, which builds an AMapLocationServer, handles mock results, adds sensor and
 * satellite data, offsets coordinates, filters jitter, refreshes the static cache under fixLock,
 * and fills the address from lastGeoLocation under geoLock. restoreState supplies that address
 * source and completes the queued candidate, while stopLocation unregisters and resets the
 * counters.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.DPoint;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.autonavi.aps.amapapi.filters.LocFilter;
import com.autonavi.aps.amapapi.model.AMapLocationServer;
import com.autonavi.aps.amapapi.utils.AuthUtil;
import com.autonavi.aps.amapapi.utils.CoreUtil;
import com.autonavi.aps.amapapi.utils.DateUtil;
import com.autonavi.aps.amapapi.utils.DebugUtils;
import com.autonavi.aps.amapapi.utils.OffsetUtil;
import com.autonavi.aps.amapapi.utils.ReportUtil;
import com.autonavi.aps.amapapi.utils.SPUtil;
import com.autonavi.aps.amapapi.utils.Utils;

/**
 * 网络 provider 定位管理：
 * 接网络定位、地址补充、偏移、last cache 与输出节流。
 */
public class NetLocationManager implements LocationProvider {

    // ===== 当前网络定位状态 =====
    /** 网络反地理补充的最大通过距离（当前值 240 米） */
    public int maxGeoDistance = 240;
    /**
     * Distance in meters above which sendLocationUpdate posts a fresh position even though a
     * geocoded result already exists; restoreState can overwrite it.
     */
    public int minGeoDistance = 80;
    /**
     * Clone of the last correct result, written under previousLock and cleared by stopLocation.
     */
    public AMapLocation previousLocation = null;
    /** 保护反地理补充与 last cache 相关状态 */
    public Object geoLock = new Object();
    /** 仅在网络结果链路上使用的输出节流 queue */
    public LocationQueue locationQueue = new LocationQueue();
    /** 保护上一条网络定位结果的锁对象 */
    public Object previousLock = new Object();
    /** 当前网络链路上的卫星数，只做状态镜像 */
    public int satelliteOfNetworkChanged = 0;
    /** 当前生效的地址语言，语言切换时清掉旧反地理结果 */
    public AMapLocationClientOption.GeoLanguage geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT;
    /** 「最近一次网络结果」短时缓存；5 秒内可用于短时补发 */
    public static AMapLocation cachedLocation;
    /** 最近一次带地址的反地理结果 */
    public static volatile AMapLocation lastGeoLocation;

    /**
     * Number of correct results since the last stop; the accuracy and speed clean-up and
     * filterShake start once it reaches 3.
     */
    public int validLocCount = 0;

    /**
     * Jitter filter applied to correct results, reset by stopLocation.
     */
    public LocFilter mFilter = null;
    /**
     * Counts consecutive mocked results dropped while mock is disabled; any result without a
     * diagnosis type sets it back to 0.
     */
    public int mockCount = 0;

    /**
     * Option read by most methods below; startLocation or setOption must set it before results
     * arrive.
     */
    public AMapLocationClientOption clientOption;
    /**
     * Handler that receives finished results (what 1) and position updates for geocoding (what
     * 27).
     */
    public Handler m_HandlerGps;

    // ===== 组合引用 =====
    public final LocationEngine engine;
    /**
     * Callback handed to the requester, created once per start and detached on stop.
     */
    public NetLocationCallback listener = null;
    /**
     * Requester built on the first startLocation after construction or stop; later starts reuse it
     * with its first settings.
     */
    public LocationRequester m_Requester;

    /** 完成网络 provider 定位管理默认配置 */
    public NetLocationManager(Context context, Handler handler, LocationEngine engine) {
        // The shake filter is the only state built here; option, listener and requester come later
        // from startLocation.
        this.mContext = context;
        this.m_HandlerGps = handler;
        this.engine = engine;
        mFilter = new LocFilter();
    }

    /**
     * Bridge from the engine to the manager; it keeps a back reference and forwards to the static
     * handlers until detach clears it.
     */
    public static class NetLocationCallback extends LocationListenerBase {
        public NetLocationManager owner;

        public NetLocationCallback(NetLocationManager owner) {
            this.owner = owner;
        }

        /**
         * Empty because the manager takes results through onLocationReceived, which also carries
         * the fix time and error strings.
         */
        @Override
        public void onLocation(AmapLocation loc) {
        }

        /**
         * Exceptions from the reset are swallowed so a provider event cannot break the engine's
         * callback loop.
         */
        @Override
        public void onProviderDisabled(String provider) {
            try {
                NetLocationManager owner = this.owner;
                if (owner != null) {
                    NetLocationManager.resetOnLbsStatus(owner, provider);
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        /**
         * Passes a null Bundle; resetOnStatusChanged reads only the status.
         */
        @Override
        public void onStatusChanged(String provider, int status) {
            try {
                NetLocationManager owner = this.owner;
                if (owner != null) {
                    NetLocationManager.resetOnStatusChanged(owner, provider, status, null);
                }
            } catch (Throwable ignored) {
            }
        }

        /**
         * Returns without work once detached, so results arriving after stopLocation are dropped.
         */
        @Override
        public void onLocationReceived(AmapLocation location, long fix_time, String err, String detail_err) {
            NetLocationManager owner = this.owner;
            if (owner != null) {
                NetLocationManager.handleNetLocation(owner, location, fix_time, err, detail_err);
            }
        }

        /**
         * Breaks the back reference so that a callback still held by the engine no longer reaches
         * this manager.
         */
        public void detach() {
            owner = null;
        }
    }

    /** 网络定位结果更新 */
    public static void handleNetLocation(NetLocationManager manager, AmapLocation location, long fix_time, String err,
                                   String detail_err) {
        // Each result cancels any pending message 25, before the null check, so even a null result
        // removes it.
        if (null != manager.m_HandlerGps) {
            manager.m_HandlerGps.removeMessages(25);
        }
        if (location == null) {
            return;
        }

        try {
            AMapLocationServer loc = null;
            // 本轮结果是否可以直接收尾
            boolean canFinish = false;

            // The network form of the constructor is used only when an address is requested; other
            // results use the generic form.
            if (location instanceof AmapLocationNetwork && manager.clientOption.isNeedAddress()) {
                loc = new AMapLocationServer(
                        (AmapLocationNetwork) location);
            } else {
                loc = new AMapLocationServer(location);
            }

            // Marks the result as geocoded from whether it already has an adCode; applyReverseGeo
            // may change this flag later.
            if (TextUtils.isEmpty(loc.getAdCode())) {
                loc.setReversegeo(false);
            } else {
                loc.setReversegeo(true);
            }
            loc.setLocationType(location);

            // The fix time is cast to int and passed with the error string; when no detail text
            // exists, one is derived from the resulting error code.
            loc.setAMapErrorCode(err, (int) fix_time);
            if (!TextUtils.isEmpty(detail_err)) {
                loc.setLocationDetail(detail_err);
            } else {
                loc.setLocationDetail(Utils.getLocDetail(loc.getErrorCode()));
            }
            // A nonzero diagnosis type marks the result as mocked at trust level 4, whatever the
            // mock setting.
            if (location.getDiagnosisType() != 0) {
                loc.setMock(true);
                loc.setTrustedLevel(4);
                if (!manager.clientOption.isMockEnable()) {
                    // With mock disabled the first four mocked results are dropped quietly (count
                    // 0 to 3 rises to 4); from the fifth on, each one gets error 15 with zeroed
                    // coordinates and goes to sendToHandler until an unmocked result resets the
                    // count.
                    if (manager.mockCount <= 3) {
                        manager.mockCount++;
                        return;
                    } else {
                        ReportUtil.reportLocError(null, 2152);
                        loc.setErrorCode(15);
                        loc.setLocationDetail(
                                "GpsLocation has been mocked!#1501");
                        loc.setLatitude(0.0D);
                        loc.setLongitude(0.0D);
                        loc.setAltitude(0.0D);
                        loc.setSpeed(0.0F);
                        loc.setAccuracy(0.0F);
                        loc.setBearing(0.0F);
                        loc.setExtras(null);
                        manager.sendToHandler(loc);
                        return;
                    }
                }
            } else {
                // Resets the count so that only an unbroken run of mocked results leads to the
                // error.
                manager.mockCount = 0;
            }

            // Sensor values replace altitude, bearing and speed only when sensors are enabled and
            // a SensorData instance exists.
            SensorData sensorData = SensorData.getInstance();
            if (manager.clientOption.isSensorEnable() && sensorData != null) {
                loc.setAltitude(sensorData.altitude);
                loc.setBearing(sensorData.getBearing());
                loc.setSpeed((float) sensorData.getSpeed());
            }

            // Satellite count is stored on the manager as well as the result, and the lbs provider
            // and status callbacks reset it to 0.
            manager.satelliteOfNetworkChanged = SatelliteMonitor.getInstance().getSatelliteCount();
            loc.setSatellites(manager.satelliteOfNetworkChanged);

            // Offset runs before the validity checks below, so both the cache and the distances
            // use the converted coordinates.
            manager.applyOffset(loc);

            try {
                // Maps satellites to status: 0 gives -1, 1 to 3 gives 0, 4 or more gives 1; for
                // example 5 satellites give 1.
                if (manager.satelliteOfNetworkChanged < 4) {
                    if (manager.satelliteOfNetworkChanged == 0) {
                        loc.setGpsAccuracyStatus(-1);
                    } else {
                        loc.setGpsAccuracyStatus(0);
                    }
                } else {
                    loc.setGpsAccuracyStatus(1);
                }
            } catch (Throwable ignored) {
            }

            AMapLocation checkLoc = loc;
            // When the check is enabled, a correct result's time is replaced by DateUtil's
            // corrected GPS time, and any change is reported with the old and current times.
            if (Utils.locCorrect(checkLoc)
                    && AuthUtil.isNeedCheckGpsTime()) {
                long tempTime = checkLoc.getTime();
                long nowTime = System.currentTimeMillis();
                long correctgpstime = DateUtil
                        .getCorrectedGpsTime(tempTime, nowTime,
                                AuthUtil.getCheckGPSTimeOffsetYear());
                if (correctgpstime != tempTime) {
                    checkLoc.setTime(correctgpstime);
                    ReportUtil.reportCheckGPSTime(tempTime, nowTime);
                }
            }
            // 网络结果有效性 gate
            if (Utils.locCorrect(loc)
                    && manager.validLocCount >= 3) {
                // Negative or Float.MAX_VALUE accuracy and speed are set to 0 before filtering, so
                // the filter never sees these values.
                if (loc.getAccuracy() < 0.0F ||
                        loc.getAccuracy() == Float.MAX_VALUE) {
                    loc.setAccuracy(0.0F);
                }

                if (loc.getSpeed() < 0.0F ||
                        loc.getSpeed() == Float.MAX_VALUE) {
                    loc.setSpeed(0.0F);
                }

                // filterShake may return a different object, so loc is reassigned and later steps
                // use the filtered result.
                loc = manager.mFilter.filterShake(loc);
            }

            // Only correct results update the five second cache, timed with boot time under
            // fixLock, so that useLastLocation can replay them.
            if (Utils.locCorrect(loc)) {
                Utils.getTimeBoot();
                // 更新 last cache（独立锁隔离）
                synchronized (fixLock) {
                    lastFixTime = Utils.getTimeBoot();
                    cachedLocation = loc.clone();
                }
                // Incremented after the gate above, so the first three correct results pass
                // unfiltered.
                manager.validLocCount++;
            }

            // Without an adCode, the position goes first to the handler as message 27, then is
            // filled from the last geocoded result.
            if (manager.clientOption.isNeedAddress() && TextUtils.isEmpty(loc.getAdCode())) {
                manager.sendLocationUpdate(loc);
                synchronized (manager.geoLock) {
                    manager.applyReverseGeo(loc, lastGeoLocation);
                }
            }

            try {
                // Stores a clone under previousLock so later changes to loc don't alter the kept
                // copy.
                if (Utils.locCorrect(loc)) {
                    if (manager.previousLocation != null) {
                        long newTime = location.getLocationUtcTime();
                        long time = manager.previousLocation.getTime();
                        double dist = Utils.dist(manager.previousLocation, loc);
                    }
                    synchronized (manager.previousLock) {
                        manager.previousLocation = loc.clone();
                    }
                }
            } catch (Throwable e) {
                CoreUtil.reportError(e, "NetLocation", "onLocationChangedLast");
            }

            // 单次成功结果直接 finish
            canFinish = ResultFilter.shouldFinish(manager.clientOption.isOnceLocation(),
                    manager.clientOption.isNeedAddress(), loc.getErrorCode(), loc.getAdCode());
            // A result that can finish clears older queued candidates and is delivered; any other
            // result is queued for restoreState to complete.
            LocationQueue queue = manager.locationQueue;
            if (canFinish) {
                queue.clear();
                manager.sendToHandler(loc);
            } else {
                queue.add(loc);
            }
        } catch (Throwable e) {
            CoreUtil.reportError(e, "NetLocation", "onLocationChanged");
        }
    }

    /** lbs provider 关闭时，重置网络卫星数镜像 */
    public static void resetOnLbsStatus(NetLocationManager manager, String provider) {
        // Only the lbs provider, matched case-insensitively, resets the satellite count; other
        // provider names leave it unchanged.
        try {
            if ("lbs".equalsIgnoreCase(provider)) {
                manager.satelliteOfNetworkChanged = 0;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Only status 0 resets the satellite count; the provider and extras arguments are ignored.
     */
    public static void resetOnStatusChanged(NetLocationManager manager, String provider, int status, Bundle extras) {
        if (status == 0) {
            try {
                manager.satelliteOfNetworkChanged = 0;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * A message is posted only when the mode is Battery_Saving and the handler exists; in any
     * other mode the result is not delivered here.
     */
    private void sendToHandler(AMapLocation location) {
        if (location.getErrorCode() != 15 || AMapLocationMode.Battery_Saving
                .equals(this.clientOption.getLocationMode())) {
            boolean isBatterySaving = this.clientOption.getLocationMode().equals(
                    AMapLocationMode.Battery_Saving);
            if (!(isBatterySaving && null != this.m_HandlerGps)) {
                return;
            }
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putParcelable("loc", location);
            msg.setData(bundle);
            msg.obj = location;
            msg.what = 1;
            this.m_HandlerGps.sendMessage(msg);
        }
    }

    // ===== last cache / queued location 优先级链 =====

    private static final long kFixCacheMaxAge = 5000;

    /**
     * Lock shared by every instance for lastFixTime and cachedLocation, kept apart from geoLock.
     */
    public static Object fixLock = new Object();
    /**
     * Loaded by startLocation from the "lagt" preference, keeping the current value as the
     * default.
     */
    public static long lastCheckTime = 0;
    /**
     * Boot time of the last cached correct result, used for the five second age check.
     */
    public static long lastFixTime = 0;

    /**
     * Replays the shared cache through the same finish or queue choice as a live result.
     */
    private void useLastLocation() {
        // last cache 超过 5 秒直接丢弃；mock 结果按配置决定是否还能进入短时回退兜底
        long now = Utils.getTimeBoot();
        // Age is boot time minus lastFixTime: stored at 10000 ms, a call at 14000 ms gives 4000
        // and uses the cache, while 15001 ms gives 5001 and returns.
        if (now - lastFixTime > kFixCacheMaxAge ||
                !Utils.locCorrect(cachedLocation) ||
                (!clientOption.isMockEnable() && cachedLocation.isMock())) {
            return;
        }
        long boot = Utils.getTimeBoot();
        // A cached result that can finish clears the queue and is sent; otherwise it is queued
        // like a live result waiting for an address.
        boolean finished = ResultFilter.shouldFinish(clientOption.isOnceLocation(),
                clientOption.isNeedAddress(), cachedLocation.getErrorCode(),
                cachedLocation.getAdCode());
        LocationQueue queue = this.locationQueue;
        if (finished) {
            queue.clear();
            sendToHandler(cachedLocation);
        } else {
            queue.add(cachedLocation);
        }
    }

    /** context，用于偏移计算与读取偏好 */
    public Context mContext;
    /** 通过 restoreState 写入，用于恢复最大/最小地理距离阈值 */
    private static final String I_MAX_GEO_DIS = "I_MAX_GEO_DIS";
    /**
     * Bundle key for minGeoDistance, read in restoreState alongside I_MAX_GEO_DIS.
     */
    private static final String I_MIN_GEO_DIS = "I_MIN_GEO_DIS";

    /**
     * 「上一条结果待反地理」短时回退通道。
     * 时序补偿：网络原始结果先于反地理结果到达。
     */
    private void deliverQueuedLocation(AMapLocation location) {
        // Looks at the head of the queue without removing it, fills its address from the given
        // location, and takes it out only if it can finish.
        LocationQueue queue = this.locationQueue;
        // 取队列中等待反地理的候选
        LocationQueue.CachedLocation cached = queue
                .peek();
        if (null == cached) {
            // 没有 queued 候选，不再做 fallback
        } else {
            AMapLocation loc = cached.getLocation();
            synchronized (this.geoLock) {
                applyReverseGeo(loc, location);
            }
            boolean finished = ResultFilter.shouldFinish(
                    this.clientOption.isOnceLocation(), this.clientOption.isNeedAddress(), loc.getErrorCode(),
                    loc.getAdCode());
            // Sends only when remove reports that the candidate was taken out, so a candidate
            // removed elsewhere is not sent again.
            if (finished && queue.remove(cached)) {
                sendToHandler(loc);
            }
        }
    }

    /**
     * Coordinates become GCJ02 only when the point is inside China and the option enables offset;
     * in every other case they stay WGS84 with offset false.
     */
    private void applyOffset(AMapLocation loc) {
        try {
            // 判定是否在中国范围 + 是否开启偏移
            boolean offsetSwitch = CoreUtil.isChina(loc.getLatitude(), loc.getLongitude())
                    && this.clientOption.isOffset();
            if (offsetSwitch) {
                DPoint dPoint = OffsetUtil.offset(this.mContext,
                        new DPoint(loc.getLatitude(), loc.getLongitude()));
                loc.setLatitude(dPoint.getLatitude());
                loc.setLongitude(dPoint.getLongitude());
                loc.setOffset(this.clientOption.isOffset());
                loc.setCoordType("GCJ02");
            } else {
                loc.setOffset(false);
                loc.setCoordType("WGS84");
            }
        } catch (Throwable e) {
            // Any failure during conversion leaves the result marked as unconverted WGS84 instead
            // of passing the error up.
            loc.setOffset(false);
            loc.setCoordType("WGS84");
        }
    }

    /** 距离在最大阈值内时，用上一条反地理结果补充地址 */
    private void applyReverseGeo(AMapLocation geo, AMapLocation location) {
        // Callers hold geoLock, since the source passed in is usually lastGeoLocation, which
        // setOption and restoreState replace.
        if (null == location
                || !this.clientOption.isNeedAddress()) {
            // 没有上一条反地理结果或不需要地址，直接跳过
        } else {
            double dis = Utils.dist(geo, location);
            // With the default of 240 m, a source 100 m away copies its address and sets
            // reversegeo true, while one 300 m away sets it false and copies nothing.
            if (dis < maxGeoDistance) {
                CoreUtil.transformAddress(geo, location);
                geo.setReversegeo(true);
            } else {
                geo.setReversegeo(false);
            }
        }
    }

    /** 注册网络定位请求：空值校验 -> requester 复用/重建 -> 基础配置 -> 注册到 engine */
    @Override
    public void startLocation(AMapLocationClientOption option) {
        // A null option is replaced with defaults, so later reads of clientOption can't see null.
        clientOption = option;
        if (clientOption == null) {
            clientOption = new AMapLocationClientOption();
        }

        // 切换网络请求前，先丢弃队列里仍在等待反地理的旧结果
        this.locationQueue.clear();

        // 恢复上次保存的 lagt 时间
        try {
            // Any failure reading the preference leaves lastCheckTime unchanged.
            lastCheckTime = SPUtil
                    .getPrefsLong(this.mContext, "pref", "lagt", lastCheckTime);
        } catch (Throwable e) {
        }

        try {
            // 复用 last cache，做短时兜底
            useLastLocation();

            // 步骤 2: 注册网络定位回调（只创建一次）
            if (this.listener == null) {
                // Kept across repeated starts; stopLocation clears it, so the next start after a
                // stop builds a new callback.
                this.listener = new NetLocationCallback(this);
            }

            // 步骤 3: 创建网络定位 requester（只在首次调用时创建）
            if (this.m_Requester == null) {
                // Type 1 is set on the requester, and its settings are copied from the option only
                // at creation; later starts change nothing until stopLocation clears it.
                this.m_Requester = new LocationRequester();
                this.m_Requester.setType(1);
                this.m_Requester.setListener(this.listener);
                this.m_Requester.setDistanceFilter(clientOption
                        .getDeviceModeDistanceFilter());
                // Protocol and language are passed as codes: HTTPS gives 1 and anything else 0;
                // English gives 2 and any other language 1.
                this.m_Requester.setProtocol(
                        clientOption.getLocationProtocol()
                                .equals(AMapLocationProtocol.HTTPS) ? 1 : 0);
                this.m_Requester.setInterval(clientOption.getInterval());
                this.m_Requester.setLanguage(clientOption.getGeoLanguage()
                        .equals(AMapLocationClientOption.GeoLanguage.EN) ? 2
                        : 1);
                this.m_Requester.setEnabled(true);
                this.m_Requester.setSensorEnable(clientOption.isSensorEnable());
                this.m_Requester.setNeedAddress(clientOption.isNeedAddress());
                this.m_Requester
                        .setHttpTimeOut(clientOption.getHttpTimeOut());
            }

            // 步骤 4: 注册到 LocationEngine（把请求提交给 Provider）
            this.engine.requestLocationUpdates(this.m_Requester);
        } catch (Throwable e) {
            // Registration errors are logged and reported; the listener and requester made above
            // stay set for the next start.
            DebugUtils.writeCat("NetLocation | requestLocationUpdates error: " + e.getMessage());
            CoreUtil.reportError(e, "NetLocation", "requestLocationUpdates part2");
        }
    }

    /**
     * Unlike startLocation, this replaces the option without touching the requester, so interval
     * or protocol changes don't reach an existing request.
     */
    @Override
    public void setOption(AMapLocationClientOption option) {
        clientOption = option != null ? option : new AMapLocationClientOption();
        // 非 Battery_Saving 模式下，先清掉上一轮可能还活着的消息
        if (clientOption.getLocationMode() != AMapLocationMode.Battery_Saving &&
                null != this.m_HandlerGps) {
            this.m_HandlerGps.removeMessages(25);
        }
        // On a language change the stored geocoded result is dropped, so addresses in the old
        // language are not copied onto new positions.
        if (geoLanguage != clientOption.getGeoLanguage()) {
            synchronized (this.geoLock) {
                // 语言切换后立刻清掉旧反地理状态
                lastGeoLocation = null;
            }
        }
        geoLanguage = clientOption.getGeoLanguage();
    }

    /**
     * 没有反地理结果或与其距离超过最小阈值时，把当前位置发给 handler（消息 27）。
     */
    public void sendLocationUpdate(AMapLocation location) {
        // Needs a correct location and a handler; the bundle carries coordinates, offset flag,
        // accuracy, time and location type for geocoding.
        if (Utils.locCorrect(location) &&
                null != this.m_HandlerGps) {
            long now = Utils.getTimeBoot();
            if (this.clientOption.getInterval() <= 8000 || now > this.clientOption
                    .getInterval() - 8000) {
                Bundle basebundle = new Bundle();
                basebundle.putDouble("lat", location.getLatitude());
                basebundle.putDouble("lon", location.getLongitude());
                basebundle.putBoolean("isOffset", location.isOffset());
                basebundle.putFloat("radius", location.getAccuracy());
                basebundle.putLong("time", location.getTime());
                basebundle.putInt("locationType", location.getLocationType());

                Message msg = Message.obtain();
                msg.setData(basebundle);
                msg.what = 27;
                // The check against lastGeoLocation runs under geoLock: with none stored it always
                // posts; otherwise it posts only beyond minGeoDistance, for example 120 m against
                // the default 80 m.
                synchronized (this.geoLock) {
                    if (lastGeoLocation == null) {
                        this.m_HandlerGps.sendMessage(msg);
                    } else if (Utils.dist(location,
                            lastGeoLocation) > this.minGeoDistance) {
                        this.m_HandlerGps.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Reads the distance thresholds and a geocoded location from the Bundle; any exception is
     * reported instead of thrown.
     */
    @Override
    public void restoreState(Bundle extra) {
        if (null != extra) {
            try {
                // The class loader must be set before getParcelable so that the stored location
                // can be unparceled.
                extra.setClassLoader(AMapLocation.class.getClassLoader());
                this.maxGeoDistance = extra.getInt(I_MAX_GEO_DIS, this.maxGeoDistance);
                this.minGeoDistance = extra.getInt(I_MIN_GEO_DIS, this.minGeoDistance);
                AMapLocation baseLocation = extra.getParcelable("loc");
                // Only a location with an adCode becomes the new address source and is applied to
                // the waiting queue candidate; one without an adCode changes neither.
                if (!TextUtils.isEmpty(baseLocation.getAdCode())) {
                    synchronized (this.geoLock) {
                        // 仅把带 adCode 的上一条结果作为反地理结果恢复
                        lastGeoLocation = baseLocation;
                    }
                    // 如果当前已经在等上一条网络结果反地理，直接把这份 base 位置补进去，不必再等一次网络回调
                    deliverQueuedLocation(baseLocation);
                }
            } catch (Throwable e) {
                CoreUtil.reportError(e, "NetLocation", "setLastGeoLocation");
            }
        }
    }

    /**
     * Clears the queue first so candidates still waiting for an address aren't delivered after the
     * stop.
     */
    @Override
    public void stopLocation() {
        this.locationQueue.clear();
        try {
            // Unregisters only when both listener and requester exist; detaching makes late engine
            // callbacks do nothing.
            if (null != this.listener && null != this.m_Requester) {
                    this.engine.removeLocationUpdates(this.m_Requester);
                    this.listener.detach();
                    this.listener = null;
                    this.m_Requester = null;
            }
        } catch (Throwable ignored) {
        }
        try {
            if (null != this.m_HandlerGps) {
                this.m_HandlerGps.removeMessages(25);
            }
        } catch (Throwable ignored) {
        }
        // Resets the per-session counters, filter and previous result; the static cache and
        // lastGeoLocation are kept for the next start.
        this.satelliteOfNetworkChanged = 0;
        this.validLocCount = 0;
        this.mockCount = 0;
        mFilter.reset();
        this.previousLocation = null;
    }

}
