package unnamed;

import com.amap.api.col._3sl.d3;
import com.amap.api.col._3sl.l3;
import com.amap.api.col._3sl.o3;

/**
 * 注册 geocode 相关路由（regeo/place around/text/geo），只执行一次。
 */
public class GeocodeRouteRegistry {
    public static volatile boolean initialized = false;

    /**
     * The lock plus the flag keep the four routes from being registered more than once.
     */
    public static synchronized void ensureRegistered() {
        if (!initialized) {
            d3.b().g("regeo", new o3("/geocode/regeo"));
            d3.b().g("placeAround", new o3("/place/around"));
            d3.b().g("placeText", new l3("/place/text"));
            d3.b().g("geo", new l3("/geocode/geo"));
            // The flag is set only after all four calls. If one throws, it stays false and a later
            // call re-registers from the start.
            initialized = true;
        }
    }
}
