/*
 * Fetches a configuration module from a remote endpoint on a handler-driven timer and saves it to
 * Preferences. start() arms updateTask after 2.5 s. Each run hands requestNetwork() to a
 * background executor and then re-posts itself with the current intervalMs, so the cycle continues
 * until stop() removes the pending task. requestNetwork() builds a query from device data and the
 * last cached location, gunzips the reply and passes it to parseResponse(), which picks the entry
 * for the current network type key. On success, preference "p" sets the next interval, floored at
 * five minutes.
 */
package unnamed;

import com.amap.location.support.util.GZipUtils;
import com.amap.location.type.location.Location;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Periodically fetches the cloud configuration and stores it.
 */
public class CloudConfigUpdater {

    public static final String LOG_TAG = "loccldreqer";

    public static final boolean DEBUG = false;

    public static final String CLOUD_URL = "https://aloc-control-plus.amap.com/aloc/updatable?dversion=12&sver=150&biz=20";

    /**
     * Three hours in milliseconds (10,800,000), the same value requestNetwork() falls back to when
     * preference "p" is absent.
     */
    public static final long DEFAULT_INTERVAL_MS = 3 * 60 * 60 * 1000;

    /**
     * Five minutes (300,000 ms), the same floor requestNetwork() applies to the stored interval.
     */
    public static final long MIN_INTERVAL_MS = 5 * 60 * 1000;

    public static final String NLP_TYPE = "nlp";

    public static final String AMAP_TYPE = "amap";

    public static final String AUTO_TYPE = "auto";

    public static final String TRAVELLER_TYPE = "traveller";

    public static final String GXD_TYPE = "gxd";

    public static final String OPENSDK_TYPE = "opensdk";

    public final LocationHandler handler;

    /**
     * Zero means one-shot: schedule() ignores non-positive delays and requestNetwork() only
     * refreshes a positive interval, so a non-periodic updater runs once after start(). It is
     * volatile because the background fetch writes it and the handler thread reads it.
     */
    public volatile long intervalMs;

    /**
     * Read by schedule() without the lock, while start() and stop() change it under the instance
     * lock.
     */
    public volatile boolean running;

    public CloudConfigUpdater(boolean periodic, HostContext hostContext) {
        if (periodic) {
            this.intervalMs = DEFAULT_INTERVAL_MS;
        }

        // All scheduling goes through this handler, so updateTask and its reschedule run on the
        // handler's thread.
        this.handler = ServiceLocator.getDataService().createHandler(hostContext, null);
    }

    /**
     * Maps the numeric code from DeviceUtils.getNetworkType() to the module key used both in the
     * request and in parseResponse(). Codes 2 and 7 share one key, as do 6 and 12, and any
     * unlisted code yields the fallback string. For example, code 3 gives AUTO_TYPE.
     */
    public final String getNetworkTypeKey() {
        switch (DeviceUtils.getNetworkType()) {
            case 0:
                return AMAP_TYPE;
            case 1:
            case 4:
            case 5:
            case 8:
            case 9:
            default:
                return "unkown";
            case 2:
                return NLP_TYPE;
            case 3:
                return AUTO_TYPE;
            case 6:
                return OPENSDK_TYPE;
            case 7:
                return NLP_TYPE;
            case 10:
                return GXD_TYPE;
            case 11:
                return TRAVELLER_TYPE;
            case 12:
                return OPENSDK_TYPE;
        }
    }

    public final JSONObject parseResponse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // Any code other than 1 counts as failure and is logged with the server's timestamp
            // and message. A missing code is read as -1.
            if (root.optInt("code", -1) != 1) {
                Logger.warn("loccldreqer", "cloud error time:" + root.optString("timestamp", "") + ",message:" + root.optString("message", ""));
                return null;
            } else {
                JSONObject data = root.optJSONObject("data");
                if (data != null) {
                    // The module is looked up under the current network type key, so a response
                    // that carries only other keys yields null.
                    JSONObject module = data.optJSONObject(this.getNetworkTypeKey());
                    if (module != null) {
                        // status 1 means the module config is valid
                        int status = module.optInt("status", -1);
                        if (status == 1) {
                            // The module's "value" is itself a JSON string that is parsed a second
                            // time, and a malformed value ends in the catch below. Example:
                            // {"code":1,"data":{"nlp":{"status":1,"value":"{\"k\":1}"}}} with
                            // network code 2 returns the object {"k":1}.
                            return new JSONObject(module.optString("value", ""));
                        }
                        Logger.warn("loccldreqer", "cloud error status:" + status);

                    }
                }

                return null;
            }
        } catch (JSONException e) {
            Logger.error("loccldreqer", e);
            return null;
        }
    }

    /**
     * Synchronized with stop() so the running flag and the pending task change together; a second
     * start() while running is ignored.
     */
    public synchronized void start() {
        if (!this.running) {
            this.running = true;
            // The first fetch is delayed by 2.5 s rather than run inline.
            this.schedule(2500L);
        }
    }

    public final void schedule(long delayMs) {
        // Non-positive delays are dropped, which is what ends a non-periodic updater after its
        // first run.
        if (this.running && delayMs > 0L) {
            // Removing before posting keeps at most one pending updateTask on the handler, however
            // often schedule() is called.
            this.handler.removeCallbacks(this.updateTask);
            this.handler.postDelayed(this.updateTask, delayMs);
        }

    }

    public synchronized void stop() {
        if (this.running) {
            this.running = false;
            this.handler.removeCallbacks(this.updateTask);
        }

    }

    /**
     * Return codes: 200 on success and the HTTP status when it is not 200. The rest are -1 for no
     * response, -2 for a null body, -3 when gunzip fails, -4 when parseResponse() yields null and
     * -100 for any other throwable. updateTask only logs the value.
     */
    public final int requestNetwork() {
        Logger.debug("loccldreqer", "start net request, mapkey:" + DeviceUtils.getMapKey());
        // Without a cached location, the request reports 0.0 for both coordinates.
        double latitude = 0.0D;
        double longitude = 0.0D;
        Location lastLocation = LocationCache.getLastLocation();

        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("imei", DeviceUtils.getImei());
        params.put("deviceMac", String.valueOf(DeviceUtils.getMacAddress()));
        params.put("lon", String.valueOf(longitude));
        params.put("lat", String.valueOf(latitude));
        params.put("city_code", DeviceUtils.getCityCode());
        params.put("client_network_class", String.valueOf(ServiceLocator.getDeviceService().getConfig().getNetworkClass()));

        StringBuilder moduleBuilder = new StringBuilder();
        // Asks only for the current network type's entry, e.g.
        // module={"auto":{"version":"123456","csversion":"1004"}} when the network code is 3.
        moduleBuilder.append("&update_mode=2&&module={");
        moduleBuilder.append("\"");
        moduleBuilder.append(this.getNetworkTypeKey());
        moduleBuilder.append("\"");
        moduleBuilder.append(":{");
        moduleBuilder.append("\"version\":\"123456\",");
        moduleBuilder.append("\"csversion\":\"1004\"");
        moduleBuilder.append("}}");
        String moduleQuery = moduleBuilder.toString();

        StringBuilder urlBuilder = new StringBuilder();
        // The same string as CLOUD_URL; the module part and then the encoded params are appended
        // after it.
        urlBuilder.append("https://aloc-control-plus.amap.com/aloc/updatable?dversion=12&sver=150&biz=20");
        urlBuilder.append(moduleQuery);
        urlBuilder.append(DeviceInfo3.buildQueryString(params));
        String url = urlBuilder.toString();

        try {
            HttpRequest request = new HttpRequest();
            request.initHeaders();
            request.headers.put("et", "111");
            // The reply is gunzipped below whatever headers come back, so a body that is not gzip
            // ends as -3.
            request.headers.put("Accept-Encoding", "gzip");

            request.url = url;
            request.body = new byte[2];

            HttpResponse response = ServiceLocator.getModuleProvider().execute(request);
            if (response == null) {
                return -1;
            }

            int statusCode = response.statusCode;
            if (statusCode != 200) {
                return statusCode;
            }

            byte[] responseBody = response.body;
            if (responseBody == null) {
                return -2;
            }

            byte[] decompressed;
            try {
                decompressed = GZipUtils.d(responseBody);
            } catch (Exception e) {
                Logger.exception("loccldreqer", "gzip error", e);
                decompressed = null;
            }
            if (decompressed == null) {
                return -3;
            }

            JSONObject config = this.parseResponse(new String(decompressed, StandardCharsets.UTF_8).intern());
            if (config == null) {
                return -4;
            }

            Preferences.getInstance().saveConfig(config);
            // Only a periodic updater has its interval refreshed. The stored "p" is floored at
            // five minutes, e.g. p = 60,000 gives 300,000, and a missing p gives three hours.
            if (this.intervalMs > 0L) {
                this.intervalMs = Math.max(5 * 60 * 1000L, Preferences.getInstance().getLong("p", 10800000L));
            }

            return 200;
        } catch (Throwable e) {
            Logger.error("loccldreqer", e);
            return -100;
        }
    }

    /**
     * Runs on the handler thread, while the network call and gunzip go to BackgroundExecutor so
     * they never block that thread.
     */
    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // The reschedule after this reads intervalMs as soon as the fetch is handed off,
            // without waiting for it, so an interval refreshed by that fetch may only apply from
            // the following cycle.
            com.amap.location.support.util.BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.info("loccldreqer", "cloud update:" + requestNetwork());
                }
            });
            // reschedule the next update
            schedule(intervalMs);
        }
    };
}
