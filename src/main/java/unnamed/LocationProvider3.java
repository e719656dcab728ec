/*
 * Decides for each incoming location whether a mode driven by city data should run.
 * checkLocation() gates on a global switch, the SDK level and the data source, refreshes the
 * CityChecker with a city-plus-device key, then starts or stops the mode and returns 1, 2 or 3.
 * start() and stop() act only when the running flag changes, pushing city data to the callback and
 * managing the network location registration. A state listener on locationParams sets
 * locationReady and lastCheckTime, which checkLocation() uses to stop after Constants.TIMEOUT_MS
 * without readiness.
 */
package unnamed;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;

public class LocationProvider3 {
    public boolean running = false;
    /**
     * True while networkTask is registered; it prevents a double registration.
     */
    public boolean listening = false;
    public LocationHandler handler;
    public LocationParams locationParams = new LocationParams();
    public LocationCallback listener;
    public DataSource dataSource;
    public CityChecker checker;
    /**
     * Stays empty unless both model and brand are non-empty.
     */
    public String cityKey = "";
    public boolean locationReady = false;
    /**
     * Time of the last start or loss of readiness; 0 switches off the timeout test in
     * checkLocation().
     */
    public long lastCheckTime;

    public LocationProvider3(HostContext hostContext, LocationCallback callback) {
        this.handler = ServiceLocator.getDataService().createHandler(hostContext, null);
        this.listener = callback;
        this.dataSource = new DataSource(hostContext);
        this.checker = new CityChecker(this.handler);
        LocationListener2 stateListener = new LocationListener2() {
            @Override
            public void onLocation(int state, AmapLocation location) {
                // State 1 clears readiness and stamps lastCheckTime only if it was ready. State 2
                // marks ready, 3 marks the data source dirty and stops, 4 stops, and other codes
                // are ignored.
                if (state != 1) {
                    if (state != 2) {
                        if (state != 3) {
                            if (state == 4) {
                                LocationProvider3.this.stop();
                            }
                        } else {
                            LocationProvider3.this.dataSource.setDirty(true);
                            LocationProvider3.this.stop();
                        }
                    } else {
                        LocationProvider3.this.locationReady = true;
                    }
                } else {
                    if (LocationProvider3.this.locationReady) {
                        LocationProvider3.this.lastCheckTime = ServiceLocator.getGateway().currentTimeMillis();
                    }
                    LocationProvider3.this.locationReady = false;
                }
            }
        };
        this.locationParams.addListener(stateListener);
        // Built once here, so a later change of brand or model is not picked up.
        this.initCityKey();
    }

    /**
     * Lower-cases both parts and turns spaces in the model into hyphens, e.g. brand "Brand" and
     * model "Model A 1" give "brand.model-a-1".
     */
    public final void initCityKey() {
        String model = DeviceUtils.getModel();
        String brand = DeviceUtils.getBrand();
        if (!StringUtils.isEmpty(model) && !StringUtils.isEmpty(brand)) {
            model = model.replaceAll(" ", "-").toLowerCase();
            StringBuilder builder = new StringBuilder();
            builder.append(brand.toLowerCase());
            builder.append(".");
            builder.append(model);
            this.cityKey = builder.toString();
        }
    }

    public int checkLocation(final AmapLocation location) {
        // Any failed gate, including a null location, yields 2 without changing state.
        if (Constants.ENABLED && DeviceUtils.getSdkInt() >= 26 && location != null) {
            if (!this.dataSource.isValid(location)) {
                // Zeroing lastCheckTime switches off the timeout test until start() stamps it
                // again.
                this.lastCheckTime = 0L;
                this.stop();
                return 2;
            } else {
                String key = this.dataSource.getCityInfo().cityCode;
                StringBuilder builder = new StringBuilder();
                builder.append(key);
                builder.append(".");
                builder.append(this.cityKey);
                // The checker key is cityCode + "." + cityKey, e.g. "110000.brand.model-a-1"; with
                // an empty cityKey it ends in a bare dot.
                key = builder.toString();
                this.checker.update(this.dataSource.getCityInfo().cityCode, key);
                if (!this.checker.isValid()) {
                    return 2;
                } else if (!this.locationReady && this.lastCheckTime != 0L && ServiceLocator.getGateway().currentTimeMillis() - this.lastCheckTime > Constants.TIMEOUT_MS) {
                    this.stop();
                    this.dataSource.setDirty(true);
                    return 2;
                } else {
                    // Reached only once every gate passes; start() does nothing more while already
                    // running, so calling it for each location is cheap.
                    this.start();
                    if (this.locationReady && location.getSubType() != 768) {
                        location.setSubType(772);
                    }

                    // Without available city info, the network location task is started and the
                    // result is 3 whatever the readiness.
                    if (!this.dataSource.getCityInfo().available) {
                        this.startNetworkTask();
                        return 3;
                    } else {
                        if (this.locationReady && this.dataSource.getCityInfo() != null) {
                            Stat.record(100772, this.dataSource.getCityInfo().locationKey.getBytes());
                        }

                        // 1 only when ready; otherwise 3 until the listener reports state 2.
                        return this.locationReady ? 1 : 3;
                    }
                }
            }
        } else {
            return 2;
        }
    }

    /**
     * Only a change from stopped to running resets readiness, stamps lastCheckTime and sends the
     * city's geo key, name and code to the callback through onUpdate(0, …).
     */
    public final void start() {
        if (!this.running) {
            this.locationReady = false;
            this.lastCheckTime = ServiceLocator.getGateway().currentTimeMillis();
            this.locationParams.setGeoKey(this.dataSource.getCityInfo().geoKey);
            this.locationParams.setCityName(this.dataSource.getCityInfo().cityName);
            this.locationParams.setCityCode(this.dataSource.getCityInfo().cityCode);
            LocationCallback callback = this.listener;
            if (callback != null) {
                callback.onUpdate(0, this.locationParams);
            }
        }

        this.running = true;
    }

    /**
     * Only a change from running calls onStop(0), clears readiness and unregisters the network
     * task; running is cleared either way.
     */
    public final void stop() {
        if (this.running) {
            LocationCallback callback = this.listener;
            if (callback != null) {
                callback.onStop(0);
            }

            this.locationReady = false;
            this.stopNetworkTask();
        }

        this.running = false;
    }

    public final void startNetworkTask() {
        // Registers on the handler's looper with interval 3000 and location required; skipped if
        // already registered or if there is no handler.
        if (!this.listening && this.handler != null) {
            this.networkTask.setInterval(3000);
            this.networkTask.setRequireLocation(true);
            ServiceLocator.getChannelFactory().register(this.networkTask, false, this.handler.getLooper());
            this.listening = true;
        }
    }

    public final void stopNetworkTask() {
        if (this.listening) {
            ServiceLocator.getChannelFactory().unregister(this.networkTask);
        }

        this.listening = false;
    }

    /**
     * Forwards only network results that are non-null and pass isCorrect(), and only while a
     * listener is set.
     */
    public NetworkLocationCallback networkTask = new NetworkLocationCallback(64) {
        @Override
        public void onNetworkLocation(AmapLocationNetwork network, AmapFps fps) {
            if (network != null && network.isCorrect() && LocationProvider3.this.listener != null) {
                LocationProvider3.this.listener.onNetworkLocation(network);
            }

        }
    };
}
