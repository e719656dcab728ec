/*
 * Turns a JSON object of request settings into location request pieces. createRequest wraps the
 * tracking parameters from buildTrackingParams in a new builder. createLocationConfig fills a
 * config with DeviceInfo details and two fixed provider names. applyOptions copies optional flags
 * onto request options, location settings and the global ApsConfig.overseas flag.
 * buildTrackingParams may move keys from a nested "aosextra" object into the caller's JSON,
 * changing that object, and writes LocationState fields that later calls read back.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LocationRequestFactory {
    /**
     * Only the params field is set here; a null json gives params whose every field getter returns
     * null and whose extras map is empty.
     */
    public static LocationRequest.Builder createRequest(JSONObject json) {
        LocationRequest.Builder builder = new LocationRequest.Builder();
        builder.params = buildTrackingParams(json);
        return builder;
    }

    public static LocationConfig createLocationConfig() {
        LocationConfig locationConfig = new LocationConfig();
        locationConfig.deviceId = DeviceInfo.getDeviceId();
        locationConfig.deviceName = DeviceInfo.getDeviceName();
        locationConfig.deviceModel = DeviceInfo.getDeviceModel();
        locationConfig.osVersion = DeviceInfo.getOsVersion();
        locationConfig.appId = DeviceInfo.getAppId();
        locationConfig.channel = DeviceInfo.getChannel();
        locationConfig.serial = DeviceInfo.getSerial();
        locationConfig.providers = new String[]{"com.amap.location.offline.flp.LocationProvider", "com.amap.location.offline.nlp.LocationProvider"};
        locationConfig.enabled = true;
        // An anonymous subclass that overrides nothing, so the config gets a non-null callback
        // with only inherited behaviour.
        locationConfig.callback = new LocationConfig.Callback() {
        };
        return locationConfig;
    }

    /**
     * Each key is applied only when present; absent keys leave the existing values untouched.
     */
    public static void applyOptions(JSONObject json, LocationRequest.RequestOptions requestOptions, LocationSettings locationSettings) {
        try {
            if (hasKey(json, "multi")) {
                // Counts as true only for the exact string "1", so a value of "true" sets false.
                requestOptions.multi = "1".equals(json.getString("multi"));
            }
            if (hasKey(json, "reversegeo")) {
                requestOptions.reverseGeo = "1".equals(json.getString("reversegeo"));
            }
            // Can only switch the global flag on; a value of 0 or a missing key never turns it
            // back off.
            if (hasKey(json, "isoverseas") && json.optInt("isoverseas", 0) == 1) {
                ApsConfig.overseas = true;
            }
            if (hasKey(json, "cacheEnable")) {
                locationSettings.setCacheEnabled(json.getBoolean("cacheEnable"));
            }
            if (hasKey(json, "wifiScanEnabledOnColdBootFirstRequest")) {
                locationSettings.setWifiScanOnColdBootFirstRequest(json.getBoolean("wifiScanEnabledOnColdBootFirstRequest"));
            }
            if (hasKey(json, "wifiScanEnable")) {
                locationSettings.setWifiScanEnabled(json.getBoolean("wifiScanEnable"));
            }
        } catch (Exception e) {
            // All keys share one try block, so a value getBoolean cannot read stops the remaining
            // keys while earlier ones stay applied; the error is only logged.
            Logger.logException(e);
        }
    }

    /**
     * Null-safe presence check; a key mapped to JSON null still counts as present, since has only
     * looks at the key.
     */
    public static boolean hasKey(JSONObject json, String key) {
        return json != null && json.has(key);
    }

    public static TrackingParams buildTrackingParams(JSONObject json) {
        Map values;
        Map extraValues;
        // Both maps live outside the try so the catch can still return whatever was stored before
        // a failure; 100 only sets the initial capacity.
        final HashMap valueMap = new HashMap(100);
        final HashMap extraMap = new HashMap(100);
        try {
            // With the "di" prefix below these become dip, div, die, did, dic, diu, diu2 and diu3.
            String[] deviceKeySuffixes = {"p", "v", "e", "d", "c", "u", "u2", "u3"};
            String[] sourceKeys = {"channel", "cifa", "from"};
            // A missing session gets a fresh one from SessionUtils, while spm is always newly made
            // and cannot be supplied through json.
            String session = hasKey(json, "session") ? json.getString("session") : SessionUtils.newSession();
            String spm = SessionUtils.newSpm();
            String stepId = hasKey(json, "stepid") ? json.getString("stepid") : "Unknown";
            String tid = hasKey(json, "tid") ? json.getString("tid") : "";
            JSONObject aosExtra = hasKey(json, "aosextra") ? json.getJSONObject("aosextra") : null;
            String appKey = "";
            if (aosExtra != null) {
                // Move device and source keys from "aosextra" to the top level
                for (String suffix : deviceKeySuffixes) {
                    // A moved value overwrites any same-named top-level key: with dip "a" in json
                    // and "b" in aosextra, dip becomes "b" and aosextra loses it.
                    String key = "di" + suffix;
                    if (hasKey(aosExtra, key)) {
                        json.put(key, aosExtra.get(key));
                        aosExtra.remove(key);
                    }
                }
                for (String key : sourceKeys) {
                    if (hasKey(aosExtra, key)) {
                        json.put(key, aosExtra.get(key));
                        aosExtra.remove(key);
                    }
                }
                // The keys left after the moves, including tid and appkey, which are never
                // removed, are also copied into the extras map as strings.
                Iterator<String> keys = aosExtra.keys();
                while (keys != null && keys.hasNext()) {
                    String key = keys.next();
                    extraMap.put(key, aosExtra.getString(key));
                }
                // A tid inside aosextra overrides the top-level one read above.
                if (aosExtra.has("tid")) {
                    tid = aosExtra.optString("tid");
                }
                appKey = aosExtra.optString("appkey");
            }
            // optString returns an empty string for missing keys, so absent values become ""
            // rather than null; with a null json this is the first call that throws, before
            // anything is stored.
            final String dip = json.optString("dip");
            final String div = json.optString("div");
            final String die = json.optString("die");
            final String did = json.optString("did");
            final String dic = json.optString("dic");
            final String diu = json.optString("diu");
            final String diu2 = json.optString("diu2");
            final String diu3 = json.optString("diu3");
            final String channel = json.optString("channel");
            final String cifa = json.optString("cifa");
            final String from = json.optString("from");
            // dibv is read only from the top level, since it is not among the keys moved out of
            // aosextra.
            final String dibv = json.has("dibv") ? json.optString("dibv") : "";
            // Writes shared static state, and driveMode is stored there only, never in the map.
            if (json.has("loc_scene")) {
                LocationState.locScene = json.optString("loc_scene", "0");
            }
            if (json.has("drive_mode")) {
                LocationState.driveMode = json.optString("drive_mode", "-1");
            }
            valueMap.put("session", session);
            valueMap.put("spm", spm);
            valueMap.put("dip", dip);
            valueMap.put("div", div);
            valueMap.put("dibv", dibv);
            valueMap.put("die", die);
            valueMap.put("did", did);
            valueMap.put("dic", dic);
            valueMap.put("diu", diu);
            valueMap.put("diu2", diu2);
            valueMap.put("diu3", diu3);
            valueMap.put("channel", channel);
            valueMap.put("cifa", cifa);
            valueMap.put("from", from);
            valueMap.put("tid", tid);
            valueMap.put("stepid", stepId);
            valueMap.put("appkey", appKey);
            // Read back from LocationState, so a json without loc_scene carries the scene left by
            // an earlier call.
            valueMap.put("loc_scene", LocationState.locScene);
            valueMap.put("adiu", json.optString("adiu"));
            valueMap.put("autodiv", json.optString("autodiv"));
            values = valueMap;
            extraValues = extraMap;
        } catch (Exception e) {
            // On failure the maps hold only entries stored before the exception, so getters for
            // the rest return null instead of the empty strings of the normal path.
            values = valueMap;
            extraValues = extraMap;
            Logger.logException(e);
        }
        final Map params = values;
        final Map extraParams = extraValues;
        // Each getter looks up the captured map on every call, and extras hands out the map
        // itself, not a copy.
        return new TrackingParams() {
            @Override
            public String session() {
                return (String) params.get("session");
            }

            @Override
            public String spm() {
                return (String) params.get("spm");
            }

            @Override
            public String dip() {
                return (String) params.get("dip");
            }

            @Override
            public String div() {
                return (String) params.get("div");
            }

            @Override
            public String dibv() {
                return (String) params.get("dibv");
            }

            @Override
            public String die() {
                return (String) params.get("die");
            }

            @Override
            public String did() {
                return (String) params.get("did");
            }

            @Override
            public String dic() {
                return (String) params.get("dic");
            }

            @Override
            public String diu() {
                return (String) params.get("diu");
            }

            @Override
            public String diu2() {
                return (String) params.get("diu2");
            }

            @Override
            public String diu3() {
                return (String) params.get("diu3");
            }

            @Override
            public String channel() {
                return (String) params.get("channel");
            }

            @Override
            public String cifa() {
                return (String) params.get("cifa");
            }

            @Override
            public String from() {
                return (String) params.get("from");
            }

            @Override
            public String tid() {
                return (String) params.get("tid");
            }

            @Override
            public String stepid() {
                return (String) params.get("stepid");
            }

            @Override
            public String appkey() {
                return (String) params.get("appkey");
            }

            @Override
            public String locScene() {
                return (String) params.get("loc_scene");
            }

            @Override
            public Map<String, String> extras() {
                return extraParams;
            }

            @Override
            public String adiu() {
                return (String) params.get("adiu");
            }

            @Override
            public String autodiv() {
                return (String) params.get("autodiv");
            }

            // Both encoding hooks pass straight to CryptoUtils and ignore the captured maps.
            @Override
            public byte[] encodeBytes(byte[] data) {
                return CryptoUtils.encodeBytes(data);
            }

            @Override
            public String encodeString(String value) {
                return CryptoUtils.encodeString(value);
            }
        };
    }
}
