/*
 * Turns raw fixes from a LocationEngine into client location objects, adds sensor, satellite and
 * offset data, drops repeated mock fixes, and filters jitter. Each result is either posted to the
 * Handler as message 23 or queued in locationCache until it has an address. clientOption must be
 * set, by start() or updateOption(), before fixes arrive, because handleLocation reads it with no
 * null check. start() registers a FusionListener that calls handleLocation back, and stop()
 * unregisters it and resets per-session counters. The static lastLocation and lastGeoLocation are
 * shared by all instances and are written under lastLocationLock and geoLock.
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
import com.amap.api.location.AMapLocationClientOption.GeoLanguage;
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

public class FusionLocationProvider implements LocationService {
    public Context context;
    public Handler handler;
    public LocationEngine locationEngine;
    public AMapLocationClientOption clientOption;

    public LocationRequester locationRequest;
    public FusionListener listener;

    /**
     * Counts valid fixes since the last stop(); jitter filtering starts only once it reaches 3.
     */
    public int fixCount = 0;
    public LocFilter locFilter = null;
    /**
     * A fix closer than this to lastGeoLocation gets that address copied onto it; the bundle key
     * I_MAX_GEO_DIS overrides it.
     */
    public int geoMaxDistance = 240;
    /**
     * Once an address is known, a fix must be farther than this from it before message 24 is
     * posted; the bundle key I_MIN_GEO_DIS overrides it.
     */
    public int geoMinDistance = 80;
    /**
     * 最后一次带地址的定位结果
     */
    public static volatile AMapLocation lastGeoLocation;
    /**
     * 最后一次过滤的位置
     */
    public AMapLocation lastFilteredLocation = null;
    /**
     * 最后一次带地址的定位结果的锁
     */
    public Object geoLock = new Object();
    /**
     * Holds fixes that cannot be dispatched yet; start(), stop() and each dispatch from
     * handleLocation or deliverCachedLocation clear it.
     */
    public LocationQueue locationCache = new LocationQueue();
    /**
     * Static, like the fields it guards, so every instance writes lastLocation and
     * lastLocationTime under the same lock.
     */
    public static Object lastLocationLock = new Object();

    /**
     * Guards writes to lastFilteredLocation.
     */
    public Object lastLock = new Object();
    public static AMapLocation lastLocation;

    /**
     * Utils.getTimeBoot() time of the last valid fix; deliverCachedLocation compares it with a
     * 5_000 window.
     */
    public static long lastLocationTime;
    public int satelliteCount = 0;

    /**
     * Compared in updateOption so a language change can drop the cached address.
     */
    public GeoLanguage geoLanguage = GeoLanguage.DEFAULT;

    /**
     * GPS最后一次上报的时间
     */
    public long lastReportTime = 0;

    /**
     * Loaded from preferences in start(), with its current value as the default.
     */
    public static long lastCachedTime;

    /**
     * Counts mock fixes in a row while mocking is disallowed; a non-mock fix resets it.
     */
    public int mockCount = 0;

    /**
     * clientOption stays null until start() or updateOption() runs.
     */
    public FusionLocationProvider(Context context, Handler handler, LocationEngine locationEngine) {
        this.context = context;
        this.handler = handler;
        this.locationEngine = locationEngine;
        locFilter = new LocFilter();
    }

    public void handleLocation(AmapLocation location, long accuracy, String provider, String method){
        // Message 26 is removed on every call, even when the fix is null.
        if (handler != null) {
            // 每次收到GPS位置之后要把之前挂起的移除
            handler.removeMessages(26);
        }

        if (location == null) {
            return;
        }

        try {
            // 对AmapLocation结构进行转化
            AMapLocation amapLocation = null;
            // Network fixes become server locations, using the address-bearing constructor only
            // when addresses are wanted. The reversegeo flag then records whether an adcode
            // arrived.
            if (location instanceof AmapLocationNetwork) {
                if (clientOption.isNeedAddress()) {
                    amapLocation = new AMapLocationServer((AmapLocationNetwork) location);
                } else {
                    amapLocation = new AMapLocationServer(location);
                }

                if (TextUtils.isEmpty(amapLocation.getAdCode())) {
                    amapLocation.setReversegeo(false);
                } else {
                    amapLocation.setReversegeo(true);
                }
            } else {
                amapLocation = new AMapLocation(location);
            }

            amapLocation.setLocationType(location);
            // The accuracy value is narrowed to an int here.
            amapLocation.setAMapErrorCode(provider, (int) accuracy);

            if (!TextUtils.isEmpty(method)) {
                amapLocation.setLocationDetail(method);
            } else {
                amapLocation.setLocationDetail(Utils.getLocDetail(amapLocation.getErrorCode()));
            }

            // A nonzero diagnosis type marks the fix as mock. If mocking is disallowed, mockCount
            // goes 0→1→2→3→4 and those first four fixes are dropped. From the fifth on, mockCount
            // > 3 and a zeroed result with error code 15 is sent instead. mockCount is not reset
            // on that path, so each later mock fix also errors until a real fix arrives.
            if (location.getDiagnosisType() != 0) {
                amapLocation.setMock(true);
                amapLocation.setTrustedLevel(4);
                // 不允许模拟位置时，连续超过3次才返回错误结果
                if (!clientOption.isMockEnable()) {
                    if (mockCount > 3) {
                        ReportUtil.reportLocError(null, 2152);
                        amapLocation.setErrorCode(15);
                        amapLocation.setLocationDetail("GpsLocation has been mocked!#1501");
                        amapLocation.setLatitude(0);
                        amapLocation.setLongitude(0);
                        amapLocation.setAltitude(0);
                        amapLocation.setSpeed(0f);
                        amapLocation.setAccuracy(0f);
                        amapLocation.setBearing(0f);
                        amapLocation.setExtras(null);

                        // dispatchLocation discards this code-15 result unless the mode is
                        // Hight_Accuracy.
                        this.dispatchLocation(amapLocation);
                        return;
                    } else {
                        mockCount++;
                        return;
                    }
                }
            } else {
                mockCount = 0;
            }

            SensorData sensorData = SensorData.getInstance();
            if (clientOption.isSensorEnable()
                    && sensorData != null) {
                // Sensor data fills only fields that are exactly zero, so values the fix already
                // has are kept.
                if (amapLocation.getAltitude() == 0d) {
                    amapLocation.setAltitude(sensorData.altitude);
                }
                if (amapLocation.getBearing() == 0) {
                    amapLocation.setBearing(sensorData.getBearing());
                }
                if (amapLocation.getSpeed() == 0) {
                    amapLocation.setSpeed((float) sensorData.getSpeed());
                }
            }

            this.satelliteCount = SatelliteMonitor.getInstance().getSatelliteCount();
            amapLocation.setSatellites(this.satelliteCount);

            applyOffset(amapLocation);

            try {
                // 4 or more satellites gives status 1, none gives -1, and 1 to 3 gives 0.
                if (satelliteCount >= 4) {
                    amapLocation.setGpsAccuracyStatus(1);
                } else if (satelliteCount == 0) {
                    amapLocation.setGpsAccuracyStatus(-1);
                } else {
                    amapLocation.setGpsAccuracyStatus(0);
                }
            } catch (Throwable ignored) {
            }

            // The time is replaced only if the corrected GPS time differs, and only then is the
            // change reported.
            if (Utils.locCorrect(amapLocation) && AuthUtil.isNeedCheckGpsTime()) {
                long oldTime = amapLocation.getTime();
                long currentTime = System.currentTimeMillis();
                long newTime = DateUtil.getCorrectedGpsTime(oldTime, currentTime,
                        AuthUtil.getCheckGPSTimeOffsetYear());
                if (newTime != oldTime) {
                    amapLocation.setTime(newTime);
                    ReportUtil.reportCheckGPSTime(oldTime, currentTime);
                }
            }

            if (Utils.locCorrect(amapLocation)) {
                // Once three valid fixes have been seen, a negative or Float.MAX_VALUE accuracy or
                // speed is set to 0 before filterGPSShake. The filter's result replaces the fix
                // from here on.
                if (fixCount >= 3) {
                    if (amapLocation.getAccuracy() < 0f || amapLocation.getAccuracy() == Float.MAX_VALUE) {
                        amapLocation.setAccuracy(0f);
                    }
                    if (amapLocation.getSpeed() < 0f || amapLocation.getSpeed() == Float.MAX_VALUE) {
                        amapLocation.setSpeed(0f);
                    }
                    amapLocation = locFilter.filterGPSShake(amapLocation);
                }
            }
            if (Utils.locCorrect(amapLocation)) {
                Utils.getTimeBoot();
                synchronized (lastLocationLock) {
                    lastLocationTime = Utils.getTimeBoot();
                    // The shared copy is a clone, so address changes made below do not reach it;
                    // fixCount rises only for valid fixes.
                    lastLocation = amapLocation.clone();
                }
                fixCount++;
            }

            // With addresses wanted and no adcode, message 24 may be posted, then the last known
            // address is copied on if it is near enough.
            if (clientOption.isNeedAddress() && TextUtils.isEmpty(amapLocation.getAdCode())) {
                notifyLocationUpdate(amapLocation);
                synchronized (geoLock) {
                    updateAddress(amapLocation, lastGeoLocation);
                }
            }

            try {
                if (Utils.locCorrect(amapLocation)) {
                    if (lastFilteredLocation != null) {
                        location.getLocationUtcTime();
                        lastFilteredLocation.getTime();
                        Utils.dist(lastFilteredLocation, amapLocation);
                    }
                    synchronized (lastLock) {
                        // A clone is stored under lastLock, so later edits to this fix do not
                        // change it.
                        lastFilteredLocation = amapLocation.clone();
                    }
                }
            } catch (Throwable ignored) {
                CoreUtil.reportError(ignored, "FusionLocation", "onLocationChangedLast");
            }

            // If canDispatch allows it, the queue is cleared and the fix is sent. Otherwise the
            // fix waits in locationCache for processCachedLocation.
            boolean finished = ResultFilter.canDispatch(clientOption.isOnceLocation(),
                    clientOption.isNeedAddress(), amapLocation.getErrorCode(), amapLocation.getAdCode());
            if (finished) {
                locationCache.clear();
                dispatchLocation(amapLocation);
            } else {
                locationCache.add(amapLocation);
            }
        }catch (Throwable ex) {
            // Any exception is reported and the fix is dropped without dispatch.
            CoreUtil.reportError(ex, "FusionLocation", "onLocationChanged");
        }
    }

    public void handleProviderDisabled(String provider) {
        try {
            // Only a provider named "fused", in any letter case, resets the satellite count.
            if ("fused".equalsIgnoreCase(provider)) {
                satelliteCount = 0;
            }
        } catch (Throwable ignored) {
        }
    }

    public void handleProviderStatus(String provider, int status, Bundle bundle) {
        // Status 0 resets the satellite count, so later fixes get GPS accuracy status -1 until the
        // monitor reports more.
        if (status == 0) {
            try {
                satelliteCount = 0;
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void updateOption(AMapLocationClientOption amapLocationClientOption) {
        // A null option is replaced by a default one, so clientOption is never left null here.
        if (amapLocationClientOption == null) {
            amapLocationClientOption = new AMapLocationClientOption();
        }
        this.clientOption = amapLocationClientOption;
        // Leaving Hight_Accuracy mode removes any pending message 26.
        if (this.clientOption.getLocationMode() != AMapLocationMode.Hight_Accuracy) {
            if (handler != null) {
                handler.removeMessages(26);
            }
        }

        // A language change clears the cached address, so an address in the old language is not
        // copied onto new fixes.
        if (this.geoLanguage != this.clientOption.getGeoLanguage()) {
            synchronized (geoLock) {
                lastGeoLocation = null;
            }
        }
        this.geoLanguage = this.clientOption.getGeoLanguage();
    }

    @Override
    public void loadState(Bundle bundle) {
        // Stores a bundled address only; restoreState also tries to release a queued fix.
        loadFromBundle(bundle, false);
    }

    @Override
    public void restoreState(Bundle bundle) {
        loadFromBundle(bundle, true);
    }

    @Override
    public void start(AMapLocationClientOption amapLocationClientOption) {
        clientOption = amapLocationClientOption;
        if (amapLocationClientOption == null) {
            clientOption = new AMapLocationClientOption();
        }
        locationCache.clear();
        try {
            // Reads preference "lagt" with the current value as fallback; any failure leaves the
            // value unchanged.
            lastCachedTime = SPUtil.getPrefsLong(context, "pref", "lagt", lastCachedTime);
        } catch (Throwable ignored) {
        }
        try {
            // Runs before registering for updates, so a fix from the last 5 seconds can be
            // returned at once.
            deliverCachedLocation();
            Utils.getTimeBoot();

            if (listener == null) {
                listener = new FusionListener(this);
            }

            // The requester is built once and reused until stop() clears it; updateOption does not
            // change an existing requester.
            if (locationRequest == null) {
                locationRequest = new LocationRequester();
                locationRequest.setProviderType(4);
                locationRequest.setListener(listener);
                locationRequest.setDistanceFilter(clientOption.getDeviceModeDistanceFilter());
                // HTTPS maps to 1 and any other protocol to 0; below, EN maps to 2 and any other
                // language to 1.
                locationRequest.setProtocol(clientOption.getLocationProtocol().equals(
                                AMapLocationProtocol.HTTPS) ? 1
                        : 0);
                locationRequest.setInterval(clientOption.getInterval());
                locationRequest.setLanguage(clientOption.getGeoLanguage().equals(
                        GeoLanguage.EN) ? 2
                        : 1);
                locationRequest.setEnabled(true);
                locationRequest.setSensorEnable(clientOption.isSensorEnable());
                locationRequest.setNeedAddress(clientOption.isNeedAddress());
                locationRequest.setHttpTimeout(clientOption.getHttpTimeOut());
            }
            this.locationEngine.requestLocationUpdates(locationRequest);
        } catch (SecurityException unused) {
            DebugUtils.writeCat("FusionLocation | no location permission");
            ReportUtil.reportLocError(null, 2121);
        } catch (Throwable th) {
            DebugUtils.writeCat("FusionLocation | requestLocationUpdates error: " + th.getMessage());
            CoreUtil.reportError(th, "FusionLocation", "requestLocationUpdates part2");
        }
    }

    @Override
    public void stop() {
        locationCache.clear();
        try {
            // detach() clears the listener's owner, so callbacks that arrive late are ignored.
            if (listener != null && locationRequest != null){
                this.locationEngine.removeLocationUpdates(locationRequest);
                listener.detach();
                listener = null;
                locationRequest = null;
            }
        } catch (Throwable ignored) {
        }
        try {
            if (handler != null) {
                handler.removeMessages(26);
            }
        } catch (Throwable ignored) {
        }
        // Per-session counters reset, but the static lastLocation and lastGeoLocation stay, so a
        // restart within 5 seconds can replay the last fix.
        satelliteCount = 0;
        lastReportTime = 0L;
        fixCount = 0;
        mockCount = 0;
        locFilter.reset();
        lastFilteredLocation = null;
    }

    private void loadFromBundle(Bundle bundle, boolean notify) {
        if (bundle == null) {
            return;
        }
        try {
            // The class loader lets the bundle unmarshal the AMapLocation parcelable.
            bundle.setClassLoader(AMapLocation.class.getClassLoader());
            this.geoMaxDistance = bundle.getInt("I_MAX_GEO_DIS", this.geoMaxDistance);
            this.geoMinDistance = bundle.getInt("I_MIN_GEO_DIS", this.geoMinDistance);
            // If "loc" is missing, p is null and the call below throws; the catch reports it, and
            // the distance values read above are kept.
            AMapLocation p = (AMapLocation) bundle.getParcelable("loc");
            // Only a location with an adcode becomes lastGeoLocation, and only then is a queued
            // fix checked.
            if (!TextUtils.isEmpty(p.getAdCode())) {
                synchronized (geoLock) {
                    lastGeoLocation = p;
                }
                if (notify) {
                    this.processCachedLocation(p);
                }
            }
        } catch (Throwable e) {
            CoreUtil.reportError(e, "FusionLocation", "setLastGeoLocation");
        }
    }

    private void processCachedLocation(AMapLocation lastGeoLocation) {
        // Only the oldest queued fix is examined.
        LocationQueue.CachedLocation cachedLocation = this.locationCache.peek();
        if (cachedLocation != null) {
            AMapLocation location = cachedLocation.getLocation();
            synchronized (geoLock) {
                this.updateAddress(location, lastGeoLocation);
            }
            if (ResultFilter.canDispatch(this.clientOption.isOnceLocation(),
                    this.clientOption.isNeedAddress(), location.getErrorCode(), location.getAdCode())) {
                // Dispatch happens only if remove() reports the fix was still queued, so one fix
                // is not sent twice.
                if (locationCache.remove(cachedLocation)) {
                    this.dispatchLocation(location);
                }
            }
        }
    }

    // 5秒内的上次有效位置直接回调或缓存
    public final void deliverCachedLocation() {
        long now = Utils.getTimeBoot();
        // For example, with now 12000 and last fix time 8000, 4000 ≤ 5000 and the fix is used; at
        // 14000 it is skipped.
        if (now - FusionLocationProvider.lastLocationTime <= 5_000) {
            if (Utils.locCorrect(lastLocation)) {
                // A mock fix is replayed only when mocking is allowed.
                if (clientOption.isMockEnable() || lastLocation.isMock() == false) {
                    Utils.getTimeBoot();
                    boolean finished = ResultFilter.canDispatch(
                            clientOption.isOnceLocation(),
                            clientOption.isNeedAddress(),
                            lastLocation.getErrorCode(),
                            lastLocation.getAdCode());
                    if (finished) {
                        locationCache.clear();
                        dispatchLocation(FusionLocationProvider.lastLocation);
                    } else {
                        locationCache.add(FusionLocationProvider.lastLocation);
                    }
                }
            }
        }
    }

    private void applyOffset(AMapLocation amapLocation) {
        try {
            // Coordinates are converted only inside China and when offset is enabled; the fix is
            // then labeled GCJ02, otherwise WGS84.
            if (CoreUtil.isChina(amapLocation.getLatitude(), amapLocation.getLongitude())
                    && clientOption.isOffset()) {
                DPoint converted = OffsetUtil.offset(this.context,
                        new DPoint(amapLocation.getLatitude(), amapLocation.getLongitude()));
                amapLocation.setLatitude(converted.getLatitude());
                amapLocation.setLongitude(converted.getLongitude());
                amapLocation.setOffset(clientOption.isOffset());
                amapLocation.setCoordType("GCJ02");
            } else {
                amapLocation.setOffset(false);
                amapLocation.setCoordType("WGS84");
            }
        } catch (Throwable ignored) {
            // On any exception the fix is labeled WGS84 with offset false.
            amapLocation.setOffset(false);
            amapLocation.setCoordType("WGS84");
        }
    }

    private void dispatchLocation(AMapLocation loc) {
        // Results with error code 15 are dropped unless the mode is Hight_Accuracy.
        if (loc.getErrorCode() == 15 && !AMapLocationMode.Hight_Accuracy
                .equals(clientOption.getLocationMode())) {
            return;
        }

        // Both branches post message 23. Only the second sets lastReportTime, which is used to
        // throttle notifyLocationUpdate.
        if (clientOption.getLocationMode().equals(AMapLocationMode.Hight_Accuracy)
                && clientOption.getDeviceModeDistanceFilter() > 0) {
            if (handler != null) {
                Message message = Message.obtain();
                message.obj = loc;
                message.what = 23;
                handler.sendMessage(message);
            }
        } else {
            lastReportTime = Utils.getTimeBoot();
            if (handler != null) {
                Message message = Message.obtain();
                message.obj = loc;
                message.what = 23;
                handler.sendMessage(message);
            }
        }
    }

    private void  updateAddress(AMapLocation cloneGpsLocation, AMapLocation lastGeoLocation) {
        if (lastGeoLocation == null || !clientOption.isNeedAddress()) {
            return;
        }

        // With the default 240, a fix 100 away gets the address copied and reversegeo true; one
        // 300 away gets reversegeo false.
        double dis = Utils.dist(cloneGpsLocation, lastGeoLocation);
        if (dis < this.geoMaxDistance) {
            CoreUtil.transformAddress(cloneGpsLocation, lastGeoLocation);
            cloneGpsLocation.setReversegeo(true);
        } else {
            cloneGpsLocation.setReversegeo(false);
        }
    }

    public void notifyLocationUpdate(AMapLocation location) {
        if (!Utils.locCorrect(location) || handler == null) {
            return;
        }

        long now = Utils.getTimeBoot();
        // Throttles only when the interval is over 8000. For example, with interval 20000 and the
        // last report 5000 ago, 5000 ≤ 12000, so nothing is posted.
        if (clientOption.getInterval() > 8000 && now - lastReportTime <= clientOption.getInterval() - 8000) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putDouble("lat", location.getLatitude());
        bundle.putDouble("lon", location.getLongitude());
        bundle.putBoolean("isOffset", location.isOffset());
        bundle.putFloat("radius", location.getAccuracy());
        bundle.putLong("time", location.getTime());
        bundle.putInt("locationType", location.getLocationType());
        Message message = Message.obtain();
        message.setData(bundle);
        message.what = 24;
        synchronized (geoLock) {
            // With no address yet the message always goes out; otherwise only after moving more
            // than geoMinDistance, default 80.
            if (lastGeoLocation == null) {
                handler.sendMessage(message);
            } else {
                double dist = Utils.dist(location, lastGeoLocation);
                if (dist > this.geoMinDistance) {
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Passes engine callbacks to its owner until detach() clears it, and each forwarding call is
     * skipped while owner is null.
     */
    public static class FusionListener extends LocationListenerBase {
        public FusionLocationProvider owner;

        public FusionListener(FusionLocationProvider owner) {
            this.owner = owner;
        }

        @Override
        public void onRawLocation(AmapLocation amapLocation) {

        }

        @Override
        public void onLocationChanged(AmapLocation amapLocation, long accuracy, String s, String method) {
            if (this.owner != null) {
                this.owner.handleLocation(amapLocation, accuracy, s, method);
            }
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
            try {
                if (this.owner != null) {
                    this.owner.handleProviderDisabled(s);
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onProviderStatusChanged(String s, int status) {
            try {
                if (this.owner != null) {
                    // No bundle comes with this callback, so null is passed on.
                    this.owner.handleProviderStatus(s, status, null);
                }
            } catch (Throwable ignored) {
            }
        }

        public void detach() {
            this.owner = null;
        }
    }
}
