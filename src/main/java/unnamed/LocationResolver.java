/*
 * Builds a location result from two cache lookups: a file cache queried with the record's source,
 * scene and priority, and an offline WiFi cache queried with the scanned WiFi buffer.
 * resolveLocation runs the file lookup first and passes its coordinates to the WiFi lookup. It
 * then stores both results on the record and request, prefers the WiFi result, records statistics
 * and marks the returned result with retype "1".
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocationNetwork;

/**
 * 通过本地缓存获取定位数据并将结果附加到记录中
 */
public class LocationResolver {

    /**
     * 读取文件缓存数据
     *
     * @param locationRecord 定位记录
     * @return 缓存结果，没有则返回null
     */
    public static AmapLocationNetwork readCachedLocation (LocationRecord locationRecord) {
        // The file cache is consulted only when the record is enabled and its mode is above 60;
        // any other record returns null without a lookup.
        if (locationRecord.enabled && locationRecord.mode > 60) {
            try {
                String cachedLoc = ServiceLocator.getRuleSet().lookupLocation (
                        locationRecord.source, locationRecord.scene, locationRecord.priority);

                if (cachedLoc != null) {
                    // The cached string is read as longitude,latitude,accuracy; for example
                    // "116.4,39.9,30" gives longitude 116.4, latitude 39.9 and accuracy 30. Fewer
                    // parts or bad numbers throw and fall into the catch below.
                    String[] split = cachedLoc.split (",");

                    AmapLocationNetwork network = new AmapLocationNetwork();
                    network.setLocationUtcTime (ServiceLocator.getGateway ().getUtcTime ());
                    network.setCoord (String.valueOf (0));
                    network.setCacheType ("file");
                    network.setLongitude (Double.parseDouble (split[0]));
                    network.setLatitude (Double.parseDouble (split[1]));
                    network.setAccuracy (Integer.parseInt (split[2]));
                    return network;
                }
            }
            catch (Throwable e) {
                // Any failure, including a lookup error or a malformed cache string, is logged and
                // turned into a null result.
                Logger.error(e);
            }
        }
        return null;
    }

    /**
     * 合并文件缓存与离线 WiFi 缓存的定位结果，并记录统计
     */
    public static AmapLocationNetwork resolveLocation(LocationRecord locationRecord, WifiScanRequest req, int accuracy) {
        AmapLocationNetwork network = readCachedLocation(locationRecord);
        // The file result, possibly null, is passed along so its coordinates can go to the WiFi
        // lookup.
        AmapLocationNetwork networkW = readWifiOffLocation(network, req, accuracy, locationRecord.priority);

        // The record keeps the file result and the request keeps the WiFi result, so the
        // statistics below can test each source separately.
        locationRecord.location = network;
        req.wifiLocation = networkW;

        // A WiFi result takes precedence; otherwise the file result, or null, is returned.
        if (networkW != null) {
            network = networkW;
        } else if (network == null) {
            network = null;
        }

        if (!StringUtils.isEmpty(locationRecord.provider)) {
            Stat.record(100501);
            if (locationRecord.enabled) {
                Stat.record(100503);
                if (locationRecord.location != null) {
                    Stat.record(100505);
                }
            }
        }

        // WiFi statistics are recorded only when a scan produced entries. The branch depends on
        // whether wifiCount reached the accuracy argument; for example, 3 entries with accuracy 5
        // take the else branch.
        if (req.scanSize > 0) {
            Stat.record(100502);
            if (req.wifiCount > 0) {
                if (req.wifiCount >= accuracy) {
                    Stat.record(100504);
                } else {
                    Stat.record(100514);
                }

                if (req.wifiLocation != null) {
                    Stat.record(100506);
                }
            }
        }

        if (network != null) {
            network.setRetype("1");
        }

        return network;
    }

    /**
     * 从离线 WiFi 缓存读取定位，已有结果时附带其经纬度
     *
     * @param bssid2   已有的定位结果，可为null
     * @param req      请求参数
     * @return 定位结果，没有则返回null
     */
    public static AmapLocationNetwork readWifiOffLocation(AmapLocationNetwork bssid2, WifiScanRequest req, int accuracy, int priority) {
        // With an empty WiFi buffer no lookup is made and null is returned.
        if (req.wifiBuffer.length() > 0) {
            String bssid1 = req.wifiBuffer.toString();
            // Without an earlier result this is null; otherwise it is "longitude,latitude" taken
            // from that result.
            String str = bssid2 == null ? null : bssid2.getLongitude () + "," + bssid2.getLatitude ();
            try {
                String cachedLoc = ServiceLocator.getRuleSet().lookupWifiOffLocation (bssid1, req.wifiCount, accuracy, str, priority);
                if (cachedLoc != null) {
                    AmapLocationNetwork res = new AmapLocationNetwork();
                    res.setLocationUtcTime (ServiceLocator.getGateway().getUtcTime());
                    res.setCoord (String.valueOf (0));
                    res.setCacheType ("wifioff");

                    // Uses the same longitude,latitude,accuracy layout as the file cache; parse
                    // errors are caught and logged below.
                    String[] split = cachedLoc.split (",");
                    res.setLongitude (Double.parseDouble (split[0]));
                    res.setLatitude (Double.parseDouble (split[1]));
                    res.setAccuracy (Integer.parseInt (split[2]));
                    return res;
                }
            }
            catch (Throwable th) {
                Logger.error (th);
            }
        }

        return null;
    }

}
