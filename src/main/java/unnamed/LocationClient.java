/*
 * Location source contract: takes raw or parsed fixes and error codes, reports to a set callback,
 * and is started, stopped or destroyed.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;

public interface LocationClient {
    void onRawLocation(int code, double lon, double lat, byte[] data);

    void onLocation(AmapLocation location);

    void setListener(LocationCallback callback);

    void onErrorCode(int errorCode);

    void destroy();

    void start();

    void stop();

}
