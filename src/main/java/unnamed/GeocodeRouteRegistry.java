/*
 * Registers four geocode and place-search routes with the shared RouteRegistry on the first call
 * to ensureRegistered; later calls see initialized set and do nothing. Point routes and text
 * routes use different route classes, each keyed by name.
 */
package unnamed;

import com.amap.api.col._3sl.PointSearchRoute;
import com.amap.api.col._3sl.RouteRegistry;
import com.amap.api.col._3sl.TextSearchRoute;

/**
 * 注册 geocode 相关路由（regeo/place around/text/geo），只执行一次。
 */
public class GeocodeRouteRegistry {
    public static volatile boolean initialized = false;

    public static synchronized void ensureRegistered() {
        if (!initialized) {
            RouteRegistry.getInstance().register("regeo", new PointSearchRoute("/geocode/regeo"));
            RouteRegistry.getInstance().register("placeAround", new PointSearchRoute("/place/around"));
            RouteRegistry.getInstance().register("placeText", new TextSearchRoute("/place/text"));
            RouteRegistry.getInstance().register("geo", new TextSearchRoute("/geocode/geo"));
            // The flag is set only after all four registrations, so if one of them throws, the
            // next call retries all four.
            initialized = true;
        }
    }
}
