/*
 * Requests network location fixes from a NetworkLocationClient and passes each accepted one
 * through a shake filter before dispatching it with source "amapnl". The constructor builds a
 * NetworkConfig from device values and the JSON options, registers the client as the channel
 * factory and starts it. startUpdates and stopUpdates toggle the running flag and register or
 * remove the single shared callback. The callback drops null or incorrect fixes, filters or merely
 * records each fix depending on simpleFilter, then caches, dispatches and counts it by location
 * type. A fix from any other source stops network updates, and restartIfNeeded resumes them while
 * enabled.
 */
package unnamed;

import com.amap.location.protocol.aos.RecentLocCache;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;

import org.json.JSONObject;

public class NetworkLocationProvider extends BaseLocator {
    public NetworkLocationClient client;
    public NetworkConfig config;
    public HostContext hostContext;
    public boolean running = false;
    public LocationShakeFilter shakeFilter = new LocationShakeFilter();
    /**
     * Starts at -1 so the first filtered fix never matches it; holds the filter code from the
     * previous callback so report 110113 is sent only when the code changes.
     */
    public int lastFilterCode = -1;
    public boolean simpleFilter = false;
    /**
     * True until the first requestUpdates call and passed to the client with it;
     * DeviceUtils.isForceRequest can set it back to true for a later start.
     */
    public boolean firstRequest = true;
    /**
     * Mirrors the retype mode last written to the request options, so setRetypeMode is called only
     * when the mode actually changes.
     */
    public boolean retypeActive = false;
    public NetworkLocationCallback callback = new NetworkLocationCallback(1) {
        @Override
        public void onNetworkLocation(AmapLocationNetwork amapLocationNetwork, AmapFps amapFps) {
            String description = StringUtils.toLogString(amapLocationNetwork);
            if (amapLocationNetwork == null || !amapLocationNetwork.isCorrect()) {
                Stat.count(112);
                Logger.info("netloc", "receive wrong net loc:" + description);
                return;
            }
            // With simpleFilter off the shake filter may substitute an earlier fix; with it on the
            // fix is only recorded, which keeps the filter's history current for when full
            // filtering returns.
            if (!NetworkLocationProvider.this.simpleFilter) {
                long locationUtcTime = amapLocationNetwork.getLocationUtcTime();
                amapLocationNetwork = NetworkLocationProvider.this.shakeFilter.filter(amapLocationNetwork);
                int filterCode = NetworkLocationProvider.this.shakeFilter.getCode();
                // A changed fix time means the filter replaced a shaking location with a previous one.
                if (amapLocationNetwork != null && amapLocationNetwork.getLocationUtcTime() != locationUtcTime) {
                    amapLocationNetwork.setLast(true);
                    amapLocationNetwork.setFilterOther(true);
                    Stat.count(100231);
                    Logger.info("netloc", "net loc filter shake:" + description);
                    // Only a code different from the previous callback's is reported, so a run of
                    // substitutions with the same code produces one report.
                    if (filterCode != NetworkLocationProvider.this.lastFilterCode) {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("code:");
                        stringBuffer.append(filterCode);
                        stringBuffer.append("|");
                        stringBuffer.append(description);
                        stringBuffer.append("|");
                        stringBuffer.append(StringUtils.toLogString(amapLocationNetwork));
                        Stat.report(110113, stringBuffer.toString().getBytes());
                    }
                }
                // Updated on every filtered fix, not only on substitutions, so the comparison is
                // always against the immediately preceding code.
                NetworkLocationProvider.this.lastFilterCode = filterCode;
            } else {
                NetworkLocationProvider.this.shakeFilter.record(amapLocationNetwork);
            }
            // The fix is cached and tagged "amapnl" before dispatch; onLocation relies on that tag
            // to ignore these fixes when they come back to it.
            RecentLocCache.getInstance().add(amapLocationNetwork);
            amapLocationNetwork.setSource("amapnl");
            NetworkLocationProvider.this.dispatchLocation(amapLocationNetwork);
            NetworkLocationProvider.this.updateRetypeState(amapLocationNetwork);
            // Type 1 counts 108; type 2 counts 100042 and 107; type 3 counts 100048 and 107; type
            // 4 counts 100044; any other type counts nothing.
            int locType = amapLocationNetwork.getLocType();
            if (locType != 1) {
                if (locType != 2) {
                    if (locType != 3) {
                        if (locType == 4) {
                            Stat.count(100044);
                            return;
                        }
                        return;
                    } else {
                        Stat.count(100048);
                        Stat.count(107);
                        return;
                    }
                }
                Stat.count(100042);
                Stat.count(107);
                return;
            }
            Stat.count(108);
        }
    };

    /**
     * The config is filled in completely before the client is built from it, because the client is
     * started at the end of the constructor.
     */
    public NetworkLocationProvider(boolean initialState, JSONObject json, HostContext hostContext) {
        this.hostContext = hostContext;
        NetworkConfig networkConfig = new NetworkConfig();
        this.config = networkConfig;
        networkConfig.productName = DeviceUtils.getProductName();
        this.config.productVersion = DeviceUtils.getProductVersion();
        // Host type 0 gets a fixed version string; every other host type reports its own host
        // version.
        this.config.version = DeviceUtils.getHostType() == 0 ? "AmapSS_v2.0_R131029" : DeviceUtils.getHostVersion();
        this.config.deviceId = DeviceUtils.getDeviceId();
        this.config.channel = DeviceUtils.getChannel();
        // A request object is built from the JSON only for host types 0, 3 and 8; for the others
        // it keeps whatever NetworkConfig sets by default.
        if (DeviceUtils.getHostType() == 0 || DeviceUtils.getHostType() == 3 || DeviceUtils.getHostType() == 8) {
            this.config.request = LocationRequestFactory.createRequest(json);
        }
        this.config.locationConfig = LocationRequestFactory.createLocationConfig();
        this.config.requestOptions = new NetworkRequestOptions(initialState);
        NetworkConfig networkConfig2 = this.config;
        networkConfig2.debugMode = false;
        networkConfig2.enabled = true;
        LocationRequestFactory.applyOptions(json, networkConfig2.options, (NetworkRequestOptions) networkConfig2.requestOptions);
        NetworkLocationClient networkLocationClient = new NetworkLocationClient(this.config);
        this.client = networkLocationClient;
        ServiceLocator.setChannelFactory(networkLocationClient);
        this.client.start();
    }

    private void applyTimeouts() {
        this.callback.setTimeout(3000);
        // The retry delay is 3000 in fast mode and 10000 otherwise, while the timeout stays at
        // 3000 in both.
        this.callback.setRetryDelay(ConfigSwitch.isFastMode() ? 3000 : 10000);
    }

    /**
     * Retype mode is active only for retype "-1" with resubtype "3". For example, "-1" with "2"
     * turns it off if it was on, and a null fix changes nothing.
     */
    private void updateRetypeState(AmapLocationNetwork amapLocationNetwork) {
        if (amapLocationNetwork != null) {
            String retype = amapLocationNetwork.getRetype();
            String resubtype = amapLocationNetwork.getResubtype();
            boolean active = "-1".equals(retype) && "3".equals(resubtype);
            if (active != this.retypeActive) {
                ((NetworkRequestOptions) this.config.requestOptions).setRetypeMode(active);
                this.retypeActive = active;
            }
        }
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void onLocation(AmapLocation amapLocation) {
        // A null fix, one of this provider's own fixes, or any fix while disabled is ignored; any
        // other fix stops network updates.
        if (amapLocation == null || "amapnl".equals(amapLocation.getSource()) || !isEnabled()) {
            return;
        }
        stopUpdates();
    }

    @Override
    public void onReset() {
    }

    @Override
    public void release() {
        this.client.destroy();
    }

    @Override
    public void restartIfNeeded() {
        // Safe to call repeatedly because startUpdates returns at once while already running.
        if (isEnabled()) {
            startUpdates();
        }
    }

    @Override
    public void setRetypeOverride(boolean enabled) {
        ((NetworkRequestOptions) this.config.requestOptions).setRetypeOverride(enabled);
    }

    @Override
    public void setSimpleFilter(boolean enabled) {
        // The flag always changes how the callback filters, but the request options and timeouts
        // follow it only when DeviceUtils.isSimpleFilterEnabled is true.
        this.simpleFilter = enabled;
        if (DeviceUtils.isSimpleFilterEnabled()) {
            ((NetworkRequestOptions) this.config.requestOptions).setSimpleFilter(enabled);
            applyTimeouts();
        }
    }

    @Override
    public void startUpdates() {
        // Guard against registering the callback a second time while updates are already running.
        if (this.running) {
            return;
        }
        this.running = true;
        // getInterval is truncated to an int for the callback.
        this.callback.setUpdateInterval((int) getInterval());
        this.callback.setSingleShot(false);
        applyTimeouts();
        if (DeviceUtils.isForceRequest()) {
            this.firstRequest = true;
        }
        this.client.requestUpdates(this.callback, this.firstRequest, this.hostContext);
        // Cleared right after the request, so only the first start, or a forced one, is flagged as
        // the first request.
        this.firstRequest = false;
        Logger.info("netloc", "req net update");
    }

    @Override
    public void stopUpdates() {
        if (this.running) {
            this.running = false;
            this.client.removeUpdates(this.callback);
            // The filter is reset on stop so that filtering after a restart does not compare
            // against fixes from before it.
            this.shakeFilter.reset();
        }
    }
}
